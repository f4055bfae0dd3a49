package com.renberix.sdk.models;

/**
 * The outcome of an auction, handed to a network's adapter (notifyBiddingResult).
 */
public class TBVivaBidResult {
    public boolean isWin;
    /** The price of the ad this result is about. */
    public String ecpm;
    /** The winning price. */
    public String winEcpm;
    /** For a winner: the price of the next ad. */
    public String lossEcpm;
    /** Id of the other side's network (the winner's for a loss, the next ad's for a win). */
    public int adn;
    public String currency;
    /** Seconds since the epoch. */
    public long adTime;
    public LoseReason loseReason;
    public MaterialType materialType;
    public BidType bidType;
    public ClickStatus isClick;
    public ShowStatus isShow;
    public String adUserName;
    public String adTitle;
    public TBVivaRecommendWinner winnerRecommendResult;
    public TBVivaRecommendLoser loseRecommendResult;

    public enum LoseReason {
        BID_FAIL, LOW_FLOOR_PRICE, NO_FILL, OTHER
    }

    public enum MaterialType {
        NONE, HORIZONTAL_IMAGE, HORIZONTAL_VIDEO, GROUP_IMAGE, BANNER, OTHER
    }

    public enum BidType {
        BIDDING_SAME_CHANNEL_OTHER, LAYERED_PRICE_PROTECTION_SAME_CHANNEL_OTHER,
        BIDDING_OTHER_CHANNEL, LAYERED_PRICE_PROTECTION_OTHER_CHANNEL, OTHER
    }

    public enum ClickStatus {
        CLICKED, NOT_CLICKED, UNKNOWN
    }

    public enum ShowStatus {
        SHOWN, NOT_SHOWN, UNKNOWN
    }

    @Override
    public String toString() {
        return "TBVivaBidResult{isWin=" + isWin + ", ecpm='" + ecpm + "', winEcpm='" + winEcpm
                + "', lossEcpm='" + lossEcpm + "', adn=" + adn + ", currency='" + currency
                + "', adTime=" + adTime + ", loseReason=" + loseReason + ", materialType=" + materialType
                + ", bidType=" + bidType + ", isClick=" + isClick + ", isShow=" + isShow
                + ", adUserName='" + adUserName + "', adTitle='" + adTitle
                + "', winnerRecommendResult=" + winnerRecommendResult + ", loseRecommendResult=" + loseRecommendResult + "}";
    }
}

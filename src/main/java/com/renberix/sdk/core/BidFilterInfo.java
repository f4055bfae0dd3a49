package com.renberix.sdk.core;

/**
 * Bid fields exposed by name for filtering. In getFilterValue, the price key is "eCpm" and the
 * bidType key is "biddingType".
 */
public class BidFilterInfo {

    public final int filterIndex;
    public final String placementId;
    public final String channelId;
    public final String adnPlacementId;
    public final String price;
    public final String bidType;
    public final String adnPlacementSubType;
    public final String adnPlacementRenderType;

    public BidFilterInfo(int index, String placement, String channel, String adnPlacement, String price, String bidType, int placementSubType, int placementRenderType) {
        this.filterIndex = index;
        this.placementId = placement;
        this.channelId = channel;
        this.adnPlacementId = adnPlacement;
        this.price = price;
        this.bidType = bidType;

        // Subtype and render type are stored as decimal strings, so 3 becomes "3", and
        // getFilterValue returns a String for every key it knows.
        this.adnPlacementSubType = String.valueOf(placementSubType);
        this.adnPlacementRenderType = String.valueOf(placementRenderType);
    }

    public int getFilterIndex() {
        return this.filterIndex;
    }


    public String getPlacementId() {
        return this.placementId;
    }

    public String getChannelId() {
        return this.channelId;
    }

    public String getAdnPlacementId() {
        return this.adnPlacementId;
    }

    public String getPrice() {
        // String.valueOf turns a null price into the text "null", while getFilterValue("eCpm")
        // returns null.
        return String.valueOf(this.price);
    }

    public String getBidType() {
        return this.bidType;
    }

    public String getFilterValue(String name) {
        // name must be non-null. Unknown names, including "placementId" and "filterIndex", return
        // null.
        if (name.equals("channelId")) {
            return this.channelId;
        } else if (name.equals("adnPlacementId")) {
            return this.adnPlacementId;
        } else if (name.equals("eCpm")) {
            return this.price;
        } else if (name.equals("biddingType")) {
            return this.bidType;
        } else if (name.equals("adnPlacementSubType")) {
            return this.adnPlacementSubType;
        } else if (name.equals("adnPlacementRenderType")) {
            return this.adnPlacementRenderType;
        }
        return null;
    }

    @Override
    public String toString() {
        // Subtype and render type are left out of this text.
        return "{filterIndex=" + this.filterIndex + ", placementId='" + this.placementId + "', channelId='" + this.channelId + "', adnPlacementId='" + this.adnPlacementId + "', price='" + this.price + "', bidType='" + this.bidType + "'}";
    }
}

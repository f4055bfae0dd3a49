/*
 * Builds the win and loss notices for a bidding round over a waterfall of AdBidInfo entries, and
 * works out the prices those notices report. buildWinResult and buildLossResult fill a
 * TBVivaBidResult from helpers. These helpers pick the top bidding entry and the entry after a
 * given one, and resolve channel-specific prices, reasons, material and bid types, and click and
 * show flags. Several helpers give different answers depending on whether
 * BidNoticeSender.loadXbiddingInfo() returns null, so the same inputs can produce different
 * notices as that state changes. Prices for channel 16 may be randomly scaled and, when asked,
 * RSA-encrypted and URL-encoded through rsaEncodeUrl.
 */
package com.renberix.sdk.core;

import android.text.TextUtils;
import android.util.Base64;

import com.squareup.wire.Wire;
import com.renberix.sdk.common.function.Stream;
import com.renberix.sdk.common.logger.LogFactory;
import com.renberix.sdk.common.util.NumberUtils;
import com.renberix.sdk.models.TBVivaBidResult;
import com.renberix.sdk.models.TBVivaRecommendLoser;
import com.renberix.sdk.models.TBVivaRecommendWinner;

import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.List;
import java.util.Random;

import javax.crypto.Cipher;

public class BidResultUtil {


    // 占位：按 0x35 异或编码的 Base64 X.509 RSA 公钥
    public static final byte[] encodedPublicKey = new byte[]{};

    /**
     * 解码公钥（逐字节异或 0x35）
     *
     * @return Base64 编码的公钥
     */
    public static String decodeKey() {
        byte[] decodeByte = new byte[encodedPublicKey.length];
        for (int i = 0; i < encodedPublicKey.length; i++) {
            decodeByte[i] = (byte) (encodedPublicKey[i] ^ 0x35);
        }
        // Built with the platform default charset. loadPublicKey then reads this text as Base64,
        // so any character outside Base64 makes decoding throw.
        return new String(decodeByte);
    }

    public static PublicKey loadPublicKey() throws Exception {
        byte[] decoded = Base64.decode(decodeKey(), Base64.NO_WRAP);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        // Expects X.509 SubjectPublicKeyInfo bytes. Any Base64 or key format error propagates as
        // an exception, which rsaEncodeUrl catches.
        return keyFactory.generatePublic(new X509EncodedKeySpec(decoded));
    }

    /**
     * RSA加密
     *
     * @param plainText 加密内容
     * @param publicKey 公钥
     * @return 加密后的byte
     * @throws Exception 异常
     */
    public static byte[] rsaEncrypt(String plainText, PublicKey publicKey) throws Exception {
        // PKCS#1 v1.5 padding adds random bytes, so the same price encrypts to a different
        // ciphertext each time. The input must be at most the key size minus 11 bytes.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        return cipher.doFinal(plainText.getBytes("UTF-8"));
    }

    /**
     * Returns the winner's channel id only when xbidding info is present and the loser is not on
     * channel 13, 19 or 21. Otherwise it returns 0, including when winAd is null. Example: info
     * present, loser on channel 5, winner on channel 16 gives 16.
     */
    public static int resolveAdn(AdBidInfo winAd, AdBidInfo loserAd) {
        int adn = 0;
        if (BidNoticeSender.loadXbiddingInfo() != null) {
            if (loserAd != null && !isFilteredType(loserAd)) {
                adn = winAd != null ? winAd.getChannelId() : 0;
            }
        }
        return adn;
    }

    /**
     * Channel 16 maps to "4" for header bidding and "1" otherwise. Every other adn, including 0,
     * gives "2".
     */
    public static String resolveChannelCode(boolean isHb, int adn) {
        String channelCode;
        switch (adn) {
            case 16:
                if (isHb) {
                    channelCode = "4";
                } else {
                    channelCode = "1";
                }
                break;
            default:
                channelCode = "2";
        }
        return channelCode;
    }

    /**
     * The top bid is the first entry whose sort order is 0 and whose ad state reports loaded. List
     * order decides between several such entries.
     */
    public static AdBidInfo findTopBid(List<AdBidInfo> list) {
        Stream stream = Stream.of(list).filter(input ->
                input.getSortOrder() == 0 && input.getAdState().isLoaded
        );
        if (stream != null) {
            return (AdBidInfo) stream.getFirst();
        }
        return null;
    }

    /**
     * Scans linearly by cache key and returns the entry right after the first match. It returns
     * null if current is last or absent, or if any input is null or empty. Example: keys [a, b, c]
     * with current b gives c; with current c it gives null.
     */
    public static AdBidInfo findNextAd(AdBidInfo current, List<AdBidInfo> list) {
        if (current != null && list != null && !list.isEmpty()) {
            String targetKey = current.getCacheKey();
            int size = list.size();
            for (int i = 0; i < size; i++) {
                AdBidInfo adBidInfo = list.get(i);
                // The next entry is read before the key comparison so a match can return it
                // directly. The bounds check keeps the last index from reading past the end.
                AdBidInfo next = i + 1 < size ? list.get(i + 1) : null;
                // equals is called on the list entry's key, so an entry with a null cache key
                // throws NullPointerException.
                if (adBidInfo.getCacheKey().equals(targetKey)) {
                    return next;
                }
            }
        }
        return null;
    }

    /**
     * Channels 13, 19 and 21 get separate handling in several resolvers. A null entry counts as
     * not filtered.
     */
    public static boolean isFilteredType(AdBidInfo adBidInfo) {
        if (adBidInfo == null) {
            return false;
        }
        int adType = adBidInfo.getChannelId();
        return adType == 13 || adType == 19 || adType == 21;
    }

    /**
     * Describes loserAd losing to winAd. A null winAd means nothing won, which changes the lose
     * reason, currency and adn. Returns null when there is no loser or the waterfall is null or
     * empty. Empty price strings become "0".
     */
    public static TBVivaBidResult buildLossResult(AdBidInfo winAd, AdBidInfo loserAd, List<AdBidInfo> waterfallList) {
        if (loserAd == null || waterfallList == null || waterfallList.isEmpty()) {
            return null;
        }

        TBVivaBidResult bidResult = new TBVivaBidResult();
        bidResult.loseRecommendResult = buildLoserRecommend(winAd, loserAd, waterfallList);
        bidResult.isWin = false;
        bidResult.adn = resolveAdn(winAd, loserAd);
        String winEcpmString = resolveWinEcpm(winAd, loserAd, waterfallList);
        String ecpmString = loserAd.getEcpm();
        bidResult.ecpm = TextUtils.isEmpty(ecpmString) ? "0" : ecpmString;
        bidResult.winEcpm = TextUtils.isEmpty(winEcpmString) ? "0" : winEcpmString;
        bidResult.materialType = resolveMaterialType(winAd);
        bidResult.loseReason = resolveLoseReason(winAd, loserAd);
        // Currency is taken from the loser, but only when a winner exists.
        bidResult.currency = winAd != null ? loserAd.getCurrency() : null;
        // Ad time is in whole seconds since the epoch.
        bidResult.adTime = System.currentTimeMillis() / 1000L;
        bidResult.isClick = resolveClickStatus(loserAd);
        bidResult.isShow = resolveShowStatus(loserAd);

        // The winner's playable URL and title are included only when the loser has download-first
        // set.
        if (loserAd.isDownloadFirst()) {
            bidResult.adUserName = winAd != null ? winAd.getPlayableUrl() : null;
            bidResult.adTitle = winAd != null ? winAd.getAdTitle() : null;
        }

        // Arguments go loser first, so resolveBidType checks the loser's channel and treats the
        // winner as the next ad.
        bidResult.bidType = resolveBidType(loserAd, winAd);

        LogFactory.getLogger().d("bidResult", () -> "BidLossResult " + bidResult);
        return bidResult;
    }

    /**
     * Records three price points: the top bidding entry, the winner as waterfall top, and the
     * loser. Each group of fields is filled only when its entry is non-null and otherwise keeps
     * its default.
     */
    public static TBVivaRecommendLoser buildLoserRecommend(
            AdBidInfo winAd,
            AdBidInfo loserAd,
            List<AdBidInfo> waterfall
    ) {
        AdBidInfo topAd = findTopBid(waterfall);
        TBVivaRecommendLoser result = new TBVivaRecommendLoser();

        if (topAd != null) {
            result.bidTopEcpm = topAd.getEcpm();
            result.bidTopAdnId = String.valueOf(topAd.getChannelId());
        }

        if (winAd != null) {
            result.waterfallTopEcpm = winAd.getEcpm();
            result.waterfallTopAdnId = String.valueOf(winAd.getChannelId());
            result.materialType = winAd.getMaterialTypeForBanner();

            if (winAd.isHbReturnSwitchOn()) {
                result.adUserName = winAd.getPlayableUrl();
                result.adTitle = winAd.getAdTitle();
            }
        }

        if (loserAd != null) {
            result.loserEcpm = loserAd.getEcpm();
            result.loserAdnId = String.valueOf(loserAd.getChannelId());
        }

        return result;
    }

    /**
     * The entry after the winner in the waterfall acts as runner-up and supplies adn, loss price,
     * material type and currency. winEcpm is the top bidding entry's price, or the winner's own
     * price when there is no top entry.
     */
    public static TBVivaBidResult buildWinResult(AdBidInfo winAd, List<AdBidInfo> waterfallList) {
        if (winAd == null || waterfallList == null || waterfallList.isEmpty()) {
            return null;
        }

        AdBidInfo topAd = findTopBid(waterfallList);
        AdBidInfo nextAd = findNextAd(winAd, waterfallList);

        TBVivaBidResult bidResult = new TBVivaBidResult();
        bidResult.winnerRecommendResult = buildWinnerRecommend(winAd, waterfallList);
        bidResult.isWin = true;
        // The runner-up is passed as the first argument. adn is therefore the runner-up's channel
        // when xbidding info exists and the winner is not on channel 13, 19 or 21.
        bidResult.adn = resolveAdn(nextAd, winAd);
        bidResult.lossEcpm = resolveLossEcpm(winAd, nextAd, waterfallList);

        String ecpm = winAd.getEcpm();
        bidResult.ecpm = TextUtils.isEmpty(ecpm) ? "0" : ecpm;

        String topEcpm = topAd != null ? topAd.getEcpm() : winAd.getEcpm();
        bidResult.winEcpm = TextUtils.isEmpty(topEcpm) ? "0" : topEcpm;

        bidResult.materialType = resolveMaterialType(nextAd);
        bidResult.currency = nextAd != null ? nextAd.getCurrency() : null;
        bidResult.adTime = System.currentTimeMillis() / 1000L;
        bidResult.isClick = resolveClickStatus(winAd);
        bidResult.isShow = resolveShowStatus(winAd);

        LogFactory.getLogger().d("bidResult", () -> "BidWinResult " + bidResult);
        return bidResult;
    }

    /**
     * The second bidding price is the top bid only when that entry differs from the winner by
     * cache key; otherwise both fields are "0". The waterfall second comes from findNextAd. The
     * playable URL and title are attached only when that entry exists and the winner's switch is
     * on.
     */
    public static TBVivaRecommendWinner buildWinnerRecommend(
            AdBidInfo winAd,
            List<AdBidInfo> waterfall
    ) {
        TBVivaRecommendWinner result = new TBVivaRecommendWinner();
        AdBidInfo topAd = findTopBid(waterfall);

        if (topAd != null && (winAd == null || !winAd.getCacheKey().equals(topAd.getCacheKey()))) {
            result.bidSecondEcpm = topAd.getEcpm();
            result.bidSecondAdnId = String.valueOf(topAd.getChannelId());
        } else {
            result.bidSecondEcpm = "0";
            result.bidSecondAdnId = "0";
        }

        if (winAd != null) {
            result.winnerEcpm = winAd.getEcpm();
            result.winnerAdnId = String.valueOf(winAd.getChannelId());
            result.materialType = winAd.getMaterialTypeForBanner();

            AdBidInfo next = findNextAd(winAd, waterfall);
            if (next != null) {
                result.waterfallSecondEcpm = next.getEcpm();
                result.waterfallSecondAdnId = String.valueOf(next.getChannelId());

                if (winAd.isHbReturnSwitchOn()) {
                    result.adUserName = winAd.getPlayableUrl();
                    result.adTitle = winAd.getAdTitle();
                }
            }
        }

        return result;
    }

    /**
     * Works out the price the winner beat. Channels 19, 41 and 28 report their own price. Channels
     * 13 and 21 report a random value between the next entry's price and their own. Channel 16
     * delegates to resolveFloorEcpm without encryption. All others report the next entry's price,
     * or "0" when there is none. The list argument is not read.
     */
    public static String resolveLossEcpm(AdBidInfo ad, AdBidInfo next, List<AdBidInfo> adBidInfos) {
        if (ad == null) return "0";
        int channelId = ad.getChannelId();
        switch (channelId) {
            case 19:
            case 41:
            case 28:
                return ad.getEcpm();

            case 13:
            case 21: {
                // Example: next price "50", own price "80", no xbidding info gives a random int in
                // [50, 80). With xbidding info present, randomInRange returns 50.
                int nextEcpm = next != null ? NumberUtils.parseInt(next.getEcpm()) : 0;
                Integer ownEcpm = NumberUtils.parseInt(ad.getEcpm());
                int floorPriceFinal = randomInRange(nextEcpm, ownEcpm);
                return String.valueOf(floorPriceFinal);
            }
            case 16:
                return resolveFloorEcpm(ad, next, false);
            default:
                return next != null ? next.getEcpm() : "0";
        }
    }

    /**
     * Works out the winner's price as told to the loser. Returns null without a loser, and the
     * loser's floor when nothing won. Losers on channels 9, 999, 998, or with header bidding
     * enabled, get the winner's exact price. A channel-16 loser gets the exact price against a
     * channel-16 winner, or its own floor when that floor is at least the winner's price. Every
     * other case scales the winner's price by a random factor in [1.0, 1.05).
     */
    public static String resolveWinEcpm(AdBidInfo winAd, AdBidInfo loserAd, List<AdBidInfo> adBidInfos) {
        if (loserAd == null) {
            return null;
        }

        if (winAd != null) {
            Integer parsedPrice = NumberUtils.parseInt(winAd.getEcpm());
            int winEcpm = parsedPrice;
            int channelId = loserAd.getChannelId();

            if (channelId == 9
                    || channelId == 999
                    || channelId == 998
                    || loserAd.isHbEnabled()) {
                return winAd.getEcpm();
            } else if (channelId == 16) {
                if (winAd.getChannelId() == 16) {
                    return winAd.getEcpm();
                }
                int priceFloor = loserAd.getPriceFloor();
                // Example: floor 100 and winner 90 give max 100, equal to the floor, so "100" is
                // returned. Floor 80 and winner 90 fall through to the random scale.
                int floorPriceFinal = Math.max(priceFloor, winEcpm);
                if (floorPriceFinal == priceFloor) {
                    return String.valueOf(floorPriceFinal);
                }
            }
            // The scaled value is truncated, so a winner at 90 yields 90 to 94.
            return String.valueOf(randomScale(parsedPrice, 1.0F, 1.05F));
        }

        return String.valueOf(loserAd.getPriceFloor());
    }

    /**
     * Takes the larger of the loser's price and floor, but switches to the smaller when the larger
     * exceeds the winner's price. Example: loser price 60, floor 70, winner 65 gives max 70 > 65,
     * so 60. Only a channel-16 winner gets random down-scaling and optional encryption; other
     * winners get the plain number.
     */
    public static String resolveFloorEcpm(AdBidInfo winAd, AdBidInfo loserAd, boolean isEncode) {
        if (winAd == null) return null;
        int loserEcpm = loserAd != null ? NumberUtils.parseInt(loserAd.getEcpm()) : 0;
        int loserFloor = loserAd != null ? loserAd.getPriceFloor() : 0;
        int floorPriceFinal = Math.max(loserEcpm, loserFloor);
        if (floorPriceFinal > NumberUtils.parseInt(winAd.getEcpm())) {
            floorPriceFinal = Math.min(loserEcpm, loserFloor);
        }
        if (winAd.getChannelId() == 16) {
            float lower = 0.95F;
            float up = 1.0F;
            // loserFloor is 0 whenever loserAd is null, so this branch runs exactly when loserAd is
            // non-null.
            if (loserFloor != 0 || loserAd != null) {
                // 不等于底价且对方非同渠道时随机下调
                if (floorPriceFinal != loserFloor && loserAd.getChannelId() != 16) {
                    // Scales by a factor in [0.95, 1.0) and truncates, so 60 becomes 57 to 59.
                    floorPriceFinal = randomScale(floorPriceFinal, lower, up);
                }
            } else {
                floorPriceFinal = 0;
            }
            String floorPriceS = String.valueOf(floorPriceFinal);
            return isEncode ? rsaEncodeUrl(floorPriceS) : floorPriceS;
        }
        return String.valueOf(floorPriceFinal);
    }

    /**
     * Takes the higher of the loser's price and the winner's own floor, counting a missing loser
     * as price 0 and channel 0. For a channel-16 winner the value is scaled up by [1.0, 1.05)
     * unless it came from the floor or the loser is also on channel 16. The result is then
     * optionally encrypted.
     */
    public static String resolveMaxEcpm(AdBidInfo winAd, AdBidInfo loserAd, boolean isEncode) {
        if (winAd == null) return null;
        int maxEcpm = loserAd != null ? NumberUtils.parseInt(loserAd.getEcpm()) : 0;
        int loserChannelId = loserAd != null ? loserAd.getChannelId() : 0;
        int winFloor = winAd.getPriceFloor();
        maxEcpm = Math.max(maxEcpm, winFloor);

        if (winAd.getChannelId() == 16) {
            // 最高价不是本广告底价且对方非同渠道时随机上浮
            if (maxEcpm != winFloor && loserChannelId != 16) {
                maxEcpm = randomScale(maxEcpm, 1.0F, 1.05F);
            }

            String maxEcpmS = String.valueOf(maxEcpm);
            return isEncode ? rsaEncodeUrl(maxEcpmS) : maxEcpmS;
        }
        return String.valueOf(maxEcpm);
    }

    /**
     * Encrypts, Base64-encodes without line breaks, then URL-encodes. On any failure, including a
     * key that will not load, it prints the stack trace and returns the plain text. Callers cannot
     * tell from the String which form they got.
     */
    public static String rsaEncodeUrl(String text) {
        try {
            PublicKey publicKey = loadPublicKey();
            byte[] encryptedBytes = rsaEncrypt(text, publicKey);
            // The one-argument URLEncoder.encode uses the platform default charset. Base64 output
            // is ASCII, so only '+', '/' and '=' are escaped.
            return URLEncoder.encode(
                    Base64.encodeToString(encryptedBytes, Base64.NO_WRAP).trim()
            );
        } catch (Exception e) {
            e.printStackTrace();
            return text;
        }
    }

    /**
     * 随机缩放：value * [from, to)，value 为空时返回 0
     */
    public static Integer randomScale(Integer value, float from, float to) {
        int result = 0;
        if (value != null) {
            // A new Random is made on each call. The factor lies in [from, to), and the cast
            // truncates toward zero.
            result = (int) (value * (from + (to - from) * new Random().nextFloat()));
        }
        return result;
    }

    /**
     * 随机取 [from, to) 内的值；参数无效时返回 0
     */
    public static Integer randomInRange(Integer from, Integer to) {
        // Returns the lower bound unchanged when xbidding info is present or from >= to. A null
        // bound, or to <= 0, gives 0. Example: (50, 80) without info gives 50 to 79, and (90, 80)
        // gives 90.
        Object value = BidNoticeSender.loadXbiddingInfo();
        int result = 0;
        if (to != null && from != null && to > 0) {
            if (value != null || from >= to) {
                return from;
            }
            result = new Random().nextInt(to - from) + from;
        }
        return result;
    }

    /**
     * Without xbidding info, a nextAd on channel 13 or 21 gives BID_FAIL and one on channel 19
     * gives OTHER. Past that, any winner means BID_FAIL. With no winner, a nextAd whose
     * checkPriceFilter is non-null means LOW_FLOOR_PRICE, otherwise OTHER. Neither ad present
     * means NO_FILL.
     */
    public static TBVivaBidResult.LoseReason resolveLoseReason(AdBidInfo winAd, AdBidInfo nextAd) {
        if (BidNoticeSender.loadXbiddingInfo() == null && nextAd != null) {
            int code = nextAd.getChannelId();
            switch (code) {
                case 13:
                    return TBVivaBidResult.LoseReason.BID_FAIL;
                case 19:
                    return TBVivaBidResult.LoseReason.OTHER;
                case 21:
                    return TBVivaBidResult.LoseReason.BID_FAIL;
            }
        }
        if (winAd != null) {
            return TBVivaBidResult.LoseReason.BID_FAIL;
        } else if (nextAd != null) {
            if (nextAd.checkPriceFilter() != null) {
                return TBVivaBidResult.LoseReason.LOW_FLOOR_PRICE;
            }
            return TBVivaBidResult.LoseReason.OTHER;
        } else {
            return TBVivaBidResult.LoseReason.NO_FILL;
        }
    }

    /**
     * The ad's own material type is passed through only when xbidding info exists and the ad is on
     * an unfiltered channel. Everything else, including null, gives OTHER.
     */
    public static TBVivaBidResult.MaterialType resolveMaterialType(AdBidInfo winAd) {
        if (BidNoticeSender.loadXbiddingInfo() != null && winAd != null) {
            if (!isFilteredType(winAd)) {
                return winAd.getAdState().materialType;
            }
        }
        return TBVivaBidResult.MaterialType.OTHER;
    }

    /**
     * Only channels 16 and 21 on winAd get specific types. Channel 16 needs the next ad also on
     * 16; header bidding on the next ad then picks the bidding type over layered price protection.
     * Channel 21 needs xbidding info, then makes the same header-bidding split using the
     * other-channel types.
     */
    public static TBVivaBidResult.BidType resolveBidType(AdBidInfo winAd, AdBidInfo nextAd) {
        if (winAd != null) {
            int currentChannel = winAd.getChannelId();
            int nextChannel = nextAd != null ? nextAd.getChannelId() : 0;
            boolean isNextHb = nextAd != null && nextAd.isHeaderBidding();
            Object xbiddingInfo = BidNoticeSender.loadXbiddingInfo();
            if (currentChannel == 16) {
                if (nextChannel != 16) {
                    return TBVivaBidResult.BidType.OTHER;
                }
                //链接到本渠道
                if (isNextHb) {
                    return TBVivaBidResult.BidType.BIDDING_SAME_CHANNEL_OTHER;
                }
                return TBVivaBidResult.BidType.LAYERED_PRICE_PROTECTION_SAME_CHANNEL_OTHER;
            }

            if (currentChannel == 21) {
                if (xbiddingInfo == null) {
                    return TBVivaBidResult.BidType.OTHER;
                }
                //链接到其他渠道
                if (isNextHb) {
                    return TBVivaBidResult.BidType.BIDDING_OTHER_CHANNEL;
                }

                return TBVivaBidResult.BidType.LAYERED_PRICE_PROTECTION_OTHER_CHANNEL;
            }
        }
        return TBVivaBidResult.BidType.OTHER;
    }

    /**
     * Only channel 19 gets a definite status, and it is CLICKED exactly when xbidding info is
     * absent. resolveShowStatus follows the same pattern.
     */
    public static TBVivaBidResult.ClickStatus resolveClickStatus(AdBidInfo adBidInfo) {
        if (adBidInfo != null) {
            int channelId = adBidInfo.getChannelId();
            Object xbiddingInfo = BidNoticeSender.loadXbiddingInfo();
            if (channelId == 19) {
                if (xbiddingInfo == null) {
                    return TBVivaBidResult.ClickStatus.CLICKED;
                } else {
                    return TBVivaBidResult.ClickStatus.NOT_CLICKED;
                }
            }
        }
        return TBVivaBidResult.ClickStatus.UNKNOWN;
    }

    public static TBVivaBidResult.ShowStatus resolveShowStatus(AdBidInfo adBidInfo) {
        if (adBidInfo != null) {
            int channelId = adBidInfo.getChannelId();
            Object xbiddingInfo = BidNoticeSender.loadXbiddingInfo();
            if (channelId == 19) {
                if (xbiddingInfo == null) {
                    return TBVivaBidResult.ShowStatus.SHOWN;
                } else {
                    return TBVivaBidResult.ShowStatus.NOT_SHOWN;
                }
            }
        }
        return TBVivaBidResult.ShowStatus.UNKNOWN;
    }

    // 拼接广告位键：slotId_策略类型_分组id_loadId
    public static String buildAdKey(AdBidInfo adBidInfo) {
        PlacementConfig strategy = adBidInfo.getMediaConfig();
        Waterfall group = adBidInfo.getBidResponse();
        // Wire.get falls back to 0 when the type field is unset. A missing config adds 0 and a
        // missing waterfall adds "0". Example: placement "p1", type 3, strategy 7, load "L" gives
        // "p1_3_7_L".
        return adBidInfo.getPlacementId() + "_" + (strategy != null ? Wire.get(strategy.type, 0) : 0) + "_"
                + (group != null ? group.strategy_id : "0") + "_" + adBidInfo.getLoadId();
    }
}

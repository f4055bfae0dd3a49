/*
 * Represents one mediation element as an immutable Wire protobuf message of 29 tagged fields, with
 * a mutable builder for assembling it and an adapter that converts it to and from the binary wire
 * form. Decoding runs from MediationElementAdapter.decode into a fresh MediationElementBuilder,
 * which starts from the DEFAULT_ constants, and ends in build(), which calls the full constructor.
 * Encoding walks the same fields in tag order and then appends any unknown fields kept from
 * decoding. newBuilder copies an element back into a builder, so a change goes from message to
 * builder to a new message rather than altering the element in place. The same ADAPTER also backs
 * Android parceling through CREATOR and the redact path.
 */
package com.renberix.sdk.core;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import okio.ByteString;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Scalar fields are boxed so that null can mean "not present", and the adapter writes nothing for
 * a null field. equals, hashCode and toString never check the three collection fields for null;
 * they treat them as possibly empty instead.
 */
public final class MediationElement extends AndroidMessage<MediationElement, MediationElement.MediationElementBuilder> {
    public static final long SERIAL_VERSION_UID = 0L;

    /**
     * The tag numbers in these annotations are each field's wire identity and must match the
     * literal tags used in encodedSize, encode and decode below. Changing a tag in only one of
     * those places makes data written by one side land in the wrong field, or among the unknown
     * fields, on the other side.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer elementId;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer mediationAppId;

    /**
     * Map field. On the wire each entry is its own tag-3 record, which is why decode merges
     * entries with putAll instead of replacing the whole map.
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            keyAdapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final Map<String, String> options;

    /**
     * UINT32 values below 128 take one varint byte after a one-byte key for tags up to 15, so a
     * frequencyDay of 3 adds 2 bytes to the encoded size.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 4)
    public final Integer frequencyDay;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 5)
    public final Integer frequencyHour;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 6)
    public final Integer frequencySecs;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 7)
    public final Integer ecpm;

    /**
     * Nested message. The adapter sizes, writes and reads it with BidStrategy.ADAPTER, and it is
     * the only field that redact descends into.
     */
    @WireField(
            tag = 8,
            adapter = "com.renberix.sdk.models.HBResponse#ADAPTER"
    )
    public final BidStrategy hbResponse;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 9)
    public final Integer price;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 10)
    public final Integer hb;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 11)
    public final Integer bidType;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 12)
    public final Integer tag;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 13)
    public final Integer singleChannelTimeout;

    /**
     * BOOL fields encode true or false as a one-byte varint, so with tag 14 a set weightSwitch
     * adds 2 bytes to encodedSize.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#BOOL", tag = 14)
    public final Boolean weightSwitch;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 15)
    public final Integer renderType;

    /**
     * Tags 16 to 20 use signed INT32, unlike most integer fields here. A negative value such as -1
     * costs ten bytes on the wire as INT32 but five as UINT32. Each of these tags is above 15, so
     * its field key needs two bytes.
     */
    @WireField(
            tag = 16,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer bidFloor;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 17)
    public final Integer noHbPreload;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 18)
    public final Integer subAdType;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 19)
    public final Integer rewardType;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 20)
    public final Integer order;

    /**
     * Unlike most scalars, mask gets no starting value from the builder constructor. It stays null
     * when its tag is absent and is then left out of both encoding and toString.
     */
    @WireField(
            tag = 21,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String mask;

    /**
     * The builder constructor also leaves this field null, so an element decoded without tag 22
     * has a null bidFloorCur.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 22)
    public final String bidFloorCur;

    /**
     * Repeated field: each string is written as a separate tag-23 record in list order, and decode
     * appends one element per record. Duplicates and order therefore survive a round trip.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 23, label = WireField.Label.REPEATED)
    public final List<String> banPkgName;


    /**
     * Tag 24 is above 15, so its key takes two bytes and a set isPdb costs 3 bytes in total.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#BOOL", tag = 24)
    public final Boolean isPdb;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 25)
    public final Integer pdbPriority;

    @WireField(
            tag = 26,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String rewardGuidePrompt;


    /**
     * A second string map, with the same per-entry encoding and merge rules as options, handled by
     * its own adapter instance under tag 27.
     */
    @WireField(
            tag = 27,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            keyAdapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final Map<String, String> saasOptions;

    @WireField(
            tag = 28,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean enableClickAutoClose;

    /**
     * A countdownAutoCloseTimer of 300 needs two varint bytes, since it is at least 128 and below
     * 16384. With the two-byte key for tag 29 it costs 4 bytes.
     */
    @WireField(
            tag = 29,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer countdownAutoCloseTimer;

    /**
     * Must be declared before CREATOR, because static initializers run in textual order and
     * CREATOR passes ADAPTER to newCreator. Swapping the two would hand newCreator a null adapter.
     */
    public static final ProtoAdapter<MediationElement> ADAPTER = new MediationElementAdapter();

    /**
     * Parcel support is built from ADAPTER, so a parceled element goes through the same protobuf
     * encoding and decoding as every other use of this message.
     */
    public static final Parcelable.Creator<MediationElement> CREATOR = newCreator(ADAPTER);

    /**
     * Only the MediationElementBuilder constructor applies these defaults. The message
     * constructors store whatever they are given, including null.
     */
    public static final Integer DEFAULT_ELEMENT_ID = 0;
    public static final Integer DEFAULT_MEDIATION_APP_ID = 0;
    public static final Integer DEFAULT_FREQUENCY_DAY = 0;
    public static final Integer DEFAULT_FREQUENCY_HOUR = 0;
    public static final Integer DEFAULT_FREQUENCY_SECS = 0;
    public static final Integer DEFAULT_ECPM = 0;
    public static final Integer DEFAULT_PRICE = 0;
    public static final Integer DEFAULT_HB = 0;
    public static final Integer DEFAULT_BID_TYPE = 0;
    public static final Integer DEFAULT_TAG = 0;
    public static final Integer DEFAULT_SINGLE_CHANNEL_TIMEOUT = 0;
    public static final Boolean DEFAULT_WEIGHT_SWITCH = false;
    public static final Integer DEFAULT_RENDER_TYPE = 0;
    public static final Integer DEFAULT_BID_FLOOR = 0;
    public static final String DEFAULT_MASK = "";
    public static final Integer DEFAULT_NO_HB_PRELOAD = 0;
    public static final Integer DEFAULT_SUB_AD_TYPE = 0;
    public static final Integer DEFAULT_REWARD_TYPE = 0;
    public static final Integer DEFAULT_ORDER = 0;
    public static final String DEFAULT_BID_FLOOR_CUR = "";
    public static final Boolean DEFAULT_IS_PDB = false;
    public static final Integer DEFAULT_PDB_PRIORITY = 0;
    public static final String DEFAULT_REWARD_GUIDE_PROMPT = "";
    public static final Boolean DEFAULT_ENABLE_CLICK_AUTO_CLOSE = false;
    public static final Integer DEFAULT_COUNTDOWN_AUTO_CLOSE_TIMER = 0;

    /**
     * Convenience constructor for building an element directly, with no unknown fields attached.
     */
    public MediationElement(Integer elementId, Integer mediationAppId, Map<String, String> options, Integer frequencyDay, Integer frequencyHour, Integer frequencySecs, Integer ecpm, BidStrategy hbResponses, Integer price, Integer hb, Integer bidType, Integer tag, Integer singleChannelTimeout, Boolean weightSwitch, Integer renderType, Integer bidFloor, Integer noHbPreload, Integer subAdType, Integer rewardType, Integer order, String mask, String bidFloorCur, List<String> banPkgName, Boolean isPdb, Integer pdbPriority, String rewardGuidePrompt, Map<String, String> saasOptions, Boolean enableClickAutoClose, Integer countdownAutoCloseTimer) {
        this(elementId, mediationAppId, options, frequencyDay, frequencyHour, frequencySecs, ecpm, hbResponses, price, hb, bidType, tag, singleChannelTimeout, weightSwitch, renderType, bidFloor, noHbPreload, subAdType, rewardType, order, mask, bidFloorCur, banPkgName, isPdb, pdbPriority, rewardGuidePrompt, saasOptions, enableClickAutoClose, countdownAutoCloseTimer, ByteString.EMPTY);
    }

    /**
     * Full constructor, used by build() and therefore by decode. unknownFields carries the tags
     * the adapter did not recognize, so that encode can write them back out.
     */
    public MediationElement(Integer elementId, Integer mediationAppId, Map<String, String> options, Integer frequencyDay, Integer frequencyHour, Integer frequencySecs, Integer ecpm, BidStrategy hbResponses, Integer price, Integer hb, Integer bidType, Integer tag, Integer singleChannelTimeout, Boolean weightSwitch, Integer renderType, Integer bidFloor, Integer noHbPreload, Integer subAdType, Integer rewardType, Integer order, String mask, String bidFloorCur, List<String> banPkgName, Boolean isPdb, Integer pdbPriority, String rewardGuidePrompt, Map<String, String> saasOptions, Boolean enableClickAutoClose, Integer countdownAutoCloseTimer, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.elementId = elementId;
        this.mediationAppId = mediationAppId;
        // The three collections are stored through Internal.immutableCopyOf, so the element's maps
        // and list cannot be modified through these fields once it is built.
        this.options = Internal.immutableCopyOf("options", options);
        this.frequencyDay = frequencyDay;
        this.frequencyHour = frequencyHour;
        this.frequencySecs = frequencySecs;
        this.ecpm = ecpm;
        this.hbResponse = hbResponses;
        this.price = price;
        this.hb = hb;
        this.bidType = bidType;
        this.tag = tag;
        this.singleChannelTimeout = singleChannelTimeout;
        this.weightSwitch = weightSwitch;
        this.renderType = renderType;
        this.bidFloor = bidFloor;
        this.noHbPreload = noHbPreload;
        this.subAdType = subAdType;
        this.rewardType = rewardType;
        this.order = order;
        this.mask = mask;
        this.bidFloorCur = bidFloorCur;
        this.banPkgName = Internal.immutableCopyOf("ban_pkg_name", banPkgName);
        this.isPdb = isPdb;
        this.pdbPriority = pdbPriority;
        this.rewardGuidePrompt = rewardGuidePrompt;
        this.saasOptions = Internal.immutableCopyOf("saas_options", saasOptions);
        this.enableClickAutoClose = enableClickAutoClose;
        this.countdownAutoCloseTimer = countdownAutoCloseTimer;
    }

    /**
     * Returns a builder holding this element's values. The collections go through Internal.copyOf
     * so the builder gets mutable collections to edit, leaving the element's own collections
     * unchanged.
     */
    @Override
    public MediationElementBuilder newBuilder() {
        MediationElementBuilder builder = new MediationElementBuilder();
        builder.elementId = elementId;
        builder.mediationAppId = mediationAppId;
        builder.options = Internal.copyOf("options", options);
        builder.frequencyDay = frequencyDay;
        builder.frequencyHour = frequencyHour;
        builder.frequencySecs = frequencySecs;
        builder.ecpm = ecpm;
        builder.hbResponse = hbResponse;
        builder.price = price;
        builder.hb = hb;
        builder.bidType = bidType;
        builder.tag = tag;
        builder.singleChannelTimeout = singleChannelTimeout;
        builder.weightSwitch = weightSwitch;
        builder.renderType = renderType;
        builder.bidFloor = bidFloor;
        builder.noHbPreload = noHbPreload;
        builder.subAdType = subAdType;
        builder.rewardType = rewardType;
        builder.order = order;
        builder.mask = mask;
        builder.bidFloorCur = bidFloorCur;
        builder.banPkgName = Internal.copyOf("ban_pkg_name", banPkgName);
        builder.isPdb = isPdb;
        builder.pdbPriority = pdbPriority;
        builder.rewardGuidePrompt = rewardGuidePrompt;
        builder.saasOptions = Internal.copyOf("saas_options", saasOptions);
        builder.enableClickAutoClose = enableClickAutoClose;
        builder.countdownAutoCloseTimer = countdownAutoCloseTimer;
        // Without this step, an element rebuilt through newBuilder would lose the tags it did not
        // recognize and would encode fewer bytes than the original.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Value equality over every field plus the unknown fields, covering the same fields that
     * hashCode mixes in.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof MediationElement)) {
            return false;
        } else {
            MediationElement o = (MediationElement) other;
            // Unknown fields are compared first, so two elements with identical known fields but
            // different unrecognized data are not equal. Collections are compared with equals
            // directly because the other methods here also treat them as non-null.
            return unknownFields().equals(o.unknownFields()) && Internal.equals(elementId, o.elementId) && Internal.equals(mediationAppId, o.mediationAppId) && options.equals(o.options) && Internal.equals(frequencyDay, o.frequencyDay) && Internal.equals(frequencyHour, o.frequencyHour) && Internal.equals(frequencySecs, o.frequencySecs) && Internal.equals(ecpm, o.ecpm) && Internal.equals(hbResponse, o.hbResponse) && Internal.equals(price, o.price) && Internal.equals(hb, o.hb) && Internal.equals(bidType, o.bidType) && Internal.equals(tag, o.tag) && Internal.equals(singleChannelTimeout, o.singleChannelTimeout) && Internal.equals(weightSwitch, o.weightSwitch) && Internal.equals(renderType, o.renderType) && Internal.equals(bidFloor, o.bidFloor) && Internal.equals(noHbPreload, o.noHbPreload) && Internal.equals(subAdType, o.subAdType) && Internal.equals(rewardType, o.rewardType) && Internal.equals(order, o.order) && Internal.equals(mask, o.mask) && Internal.equals(bidFloorCur, o.bidFloorCur) && banPkgName.equals(o.banPkgName) && Internal.equals(isPdb, o.isPdb) && Internal.equals(pdbPriority, o.pdbPriority) && Internal.equals(rewardGuidePrompt, o.rewardGuidePrompt) && saasOptions.equals(o.saasOptions) && Internal.equals(enableClickAutoClose, o.enableClickAutoClose) && Internal.equals(countdownAutoCloseTimer, o.countdownAutoCloseTimer);
        }
    }

    /**
     * Computes the hash once and caches it in the hashCode field inherited from Message. This
     * works because every field is final and the collections were stored as immutable copies.
     */
    @Override
    public int hashCode() {
        int result = super.hashCode;
        // Zero marks the cache as empty, so an element whose computed hash happens to be 0 is
        // recomputed on every call, always with the same result.
        if (result == 0) {
            result = unknownFields().hashCode();
            // Each step multiplies the running value by 37 and adds the next field's hash, or 0
            // for null. For example, a running value of 2 and an elementId of 5 give 2 * 37 + 5 =
            // 79, since an Integer hashes to its own value.
            result = result * 37 + (elementId != null ? elementId.hashCode() : 0);
            result = result * 37 + (mediationAppId != null ? mediationAppId.hashCode() : 0);
            result = result * 37 + options.hashCode();
            result = result * 37 + (frequencyDay != null ? frequencyDay.hashCode() : 0);
            result = result * 37 + (frequencyHour != null ? frequencyHour.hashCode() : 0);
            result = result * 37 + (frequencySecs != null ? frequencySecs.hashCode() : 0);
            result = result * 37 + (ecpm != null ? ecpm.hashCode() : 0);
            result = result * 37 + (hbResponse != null ? hbResponse.hashCode() : 0);
            result = result * 37 + (price != null ? price.hashCode() : 0);
            result = result * 37 + (hb != null ? hb.hashCode() : 0);
            result = result * 37 + (bidType != null ? bidType.hashCode() : 0);
            result = result * 37 + (tag != null ? tag.hashCode() : 0);
            result = result * 37 + (singleChannelTimeout != null ? singleChannelTimeout.hashCode() : 0);
            result = result * 37 + (weightSwitch != null ? weightSwitch.hashCode() : 0);
            result = result * 37 + (renderType != null ? renderType.hashCode() : 0);
            result = result * 37 + (bidFloor != null ? bidFloor.hashCode() : 0);
            result = result * 37 + (noHbPreload != null ? noHbPreload.hashCode() : 0);
            result = result * 37 + (subAdType != null ? subAdType.hashCode() : 0);
            result = result * 37 + (rewardType != null ? rewardType.hashCode() : 0);
            result = result * 37 + (order != null ? order.hashCode() : 0);
            result = result * 37 + (mask != null ? mask.hashCode() : 0);
            result = result * 37 + (bidFloorCur != null ? bidFloorCur.hashCode() : 0);
            result = result * 37 + banPkgName.hashCode();
            result = result * 37 + (isPdb != null ? isPdb.hashCode() : 0);
            result = result * 37 + (pdbPriority != null ? pdbPriority.hashCode() : 0);
            result = result * 37 + (rewardGuidePrompt != null ? rewardGuidePrompt.hashCode() : 0);
            result = result * 37 + saasOptions.hashCode();
            result = result * 37 + (enableClickAutoClose != null ? enableClickAutoClose.hashCode() : 0);
            result = result * 37 + (countdownAutoCloseTimer != null ? countdownAutoCloseTimer.hashCode() : 0);
            super.hashCode = result;
        }

        return result;
    }

    /**
     * Lists only the fields that are set, in tag order, using the proto field names rather than
     * the Java names.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (elementId != null) {
            // Every fragment begins with ", ", so fragments can be appended without tracking
            // whether one came first.
            builder.append(", element_id=").append(elementId);
        }

        if (mediationAppId != null) {
            builder.append(", mediation_app_id=").append(mediationAppId);
        }

        // Collections are tested for emptiness rather than null, so an empty options map is
        // omitted just like a null scalar.
        if (!options.isEmpty()) {
            builder.append(", options=").append(options);
        }

        if (frequencyDay != null) {
            builder.append(", frequency_day=").append(frequencyDay);
        }

        if (frequencyHour != null) {
            builder.append(", frequency_hour=").append(frequencyHour);
        }

        if (frequencySecs != null) {
            builder.append(", frequency_secs=").append(frequencySecs);
        }

        if (ecpm != null) {
            builder.append(", ecpm=").append(ecpm);
        }

        if (hbResponse != null) {
            builder.append(", hb_response=").append(hbResponse);
        }

        if (price != null) {
            builder.append(", price=").append(price);
        }

        if (hb != null) {
            builder.append(", hb=").append(hb);
        }

        if (bidType != null) {
            builder.append(", bid_type=").append(bidType);
        }

        if (tag != null) {
            builder.append(", tag=").append(tag);
        }

        if (singleChannelTimeout != null) {
            builder.append(", single_channel_timeout=").append(singleChannelTimeout);
        }
        if (weightSwitch != null) {
            builder.append(", weight_switch=").append(weightSwitch);
        }
        if (renderType != null) {
            builder.append(", render_type=").append(renderType);
        }
        if (bidFloor != null) {
            builder.append(", bid_floor=").append(bidFloor);
        }
        if (noHbPreload != null) {
            builder.append(", no_hb_preload=").append(noHbPreload);
        }
        if (subAdType != null) {
            builder.append(", sub_ad_type=").append(subAdType);
        }
        if (rewardType != null) {
            builder.append(", reward_type=").append(rewardType);
        }
        if (order != null) {
            builder.append(", order=").append(order);
        }
        if (mask != null) {
            builder.append(", mask=").append(mask);
        }
        if (bidFloorCur != null) {
            builder.append(", bid_floor_cur=").append(bidFloorCur);
        }
        if (!banPkgName.isEmpty()) {
            builder.append(", ban_pkg_name=").append(banPkgName);
        }
        if (isPdb != null) {
            builder.append(", is_pdb=").append(isPdb);
        }
        if (pdbPriority != null) {
            builder.append(", pdb_priority=").append(pdbPriority);
        }
        if (rewardGuidePrompt != null) {
            builder.append(", reward_guide_prompt=").append(rewardGuidePrompt);
        }
        if (!saasOptions.isEmpty()) {
            builder.append(", saas_options=").append(saasOptions);
        }
        if (enableClickAutoClose != null) {
            builder.append(", enable_click_auto_close=").append(enableClickAutoClose);
        }
        if (countdownAutoCloseTimer != null) {
            builder.append(", countdown_auto_close_timer=").append(countdownAutoCloseTimer);
        }

        // The call receives positions 0 to 2, which hold the leading ", " of the first fragment,
        // together with the "MediationElement{" prefix and the closing brace character. With
        // elementId 5 as the only set value, the builder holds ", element_id=5" before this call.
        return StringBuilderReplacer.replaceAndAppend(builder, 0, 2, "MediationElement{", '}');
    }

    /**
     * Mutable builder whose public fields can be assigned directly, as decode does, or through the
     * chained setters. build() freezes them into a new element.
     */
    public static final class MediationElementBuilder extends Message.Builder<MediationElement, MediationElementBuilder> {
        public Integer elementId;
        public Integer mediationAppId;
        public Map<String, String> options;
        public Integer frequencyDay;
        public Integer frequencyHour;
        public Integer frequencySecs;
        public Integer ecpm;
        public BidStrategy hbResponse;
        public Integer price;
        public Integer hb;
        public Integer bidType;
        public Integer tag;
        public Integer singleChannelTimeout;
        public Boolean weightSwitch;
        public Integer renderType;
        public Integer bidFloor;

        public Integer noHbPreload;
        public Integer subAdType;
        public Integer rewardType;
        public Integer order;
        public String mask;
        public String bidFloorCur;
        public List<String> banPkgName;
        public Boolean isPdb;
        public Integer pdbPriority;
        public String rewardGuidePrompt;
        public Map<String, String> saasOptions;
        public Boolean enableClickAutoClose;
        public Integer countdownAutoCloseTimer;


        /**
         * Starts every scalar except mask, bidFloorCur and hbResponse at its DEFAULT_ value, so an
         * element decoded from input that omits a tag holds a default rather than null for it.
         * Because non-null values are always written, re-encoding such an element emits those
         * defaults explicitly; elementId 0, for example, costs two bytes.
         */
        public MediationElementBuilder() {
            elementId = DEFAULT_ELEMENT_ID;
            mediationAppId = DEFAULT_MEDIATION_APP_ID;
            frequencyDay = DEFAULT_FREQUENCY_DAY;
            frequencyHour = DEFAULT_FREQUENCY_HOUR;
            frequencySecs = DEFAULT_FREQUENCY_SECS;
            ecpm = DEFAULT_ECPM;
            price = DEFAULT_PRICE;
            hb = DEFAULT_HB;
            bidType = DEFAULT_BID_TYPE;
            tag = DEFAULT_TAG;
            singleChannelTimeout = DEFAULT_SINGLE_CHANNEL_TIMEOUT;
            weightSwitch = DEFAULT_WEIGHT_SWITCH;
            renderType = DEFAULT_RENDER_TYPE;
            bidFloor = DEFAULT_BID_FLOOR;
            noHbPreload = DEFAULT_NO_HB_PRELOAD;
            subAdType = DEFAULT_SUB_AD_TYPE;
            rewardType = DEFAULT_REWARD_TYPE;
            order = DEFAULT_ORDER;
            isPdb = DEFAULT_IS_PDB;
            pdbPriority = DEFAULT_PDB_PRIORITY;
            rewardGuidePrompt = DEFAULT_REWARD_GUIDE_PROMPT;
            enableClickAutoClose = DEFAULT_ENABLE_CLICK_AUTO_CLOSE;
            countdownAutoCloseTimer = DEFAULT_COUNTDOWN_AUTO_CLOSE_TIMER;
            // The collections start as new mutable containers so that decode can add map entries
            // and list items to them one record at a time.
            options = Internal.newMutableMap();
            banPkgName = Internal.newMutableList();
            saasOptions = Internal.newMutableMap();
        }

        public MediationElementBuilder setElementId(Integer elementId) {
            this.elementId = elementId;
            return this;
        }

        public MediationElementBuilder setMediationAppId(Integer mediationAppId) {
            this.mediationAppId = mediationAppId;
            return this;
        }

        /**
         * Rejects null keys or values through Internal.checkElementsNotNull, then keeps a
         * reference to the caller's map itself. Changes made to that map before build() still
         * reach the element, since the copy happens only in the constructor.
         */
        public MediationElementBuilder setOptions(Map<String, String> options) {
            Internal.checkElementsNotNull(options);
            this.options = options;
            return this;
        }

        public MediationElementBuilder setFrequencyDay(Integer frequencyDay) {
            this.frequencyDay = frequencyDay;
            return this;
        }

        public MediationElementBuilder setFrequencyHour(Integer frequencyHour) {
            this.frequencyHour = frequencyHour;
            return this;
        }

        public MediationElementBuilder setFrequencySecs(Integer frequencySecs) {
            this.frequencySecs = frequencySecs;
            return this;
        }

        public MediationElementBuilder setEcpm(Integer ecpm) {
            this.ecpm = ecpm;
            return this;
        }

        /**
         * Replaces the nested message; a null here means tag 8 is absent from the encoded form.
         */
        public MediationElementBuilder setHbResponse(BidStrategy hbResponses) {
            this.hbResponse = hbResponses;
            return this;
        }

        public MediationElementBuilder setPrice(Integer price) {
            this.price = price;
            return this;
        }

        public MediationElementBuilder setHb(Integer hb) {
            this.hb = hb;
            return this;
        }

        public MediationElementBuilder setBidType(Integer bidType) {
            this.bidType = bidType;
            return this;
        }

        public MediationElementBuilder setTag(Integer tag) {
            this.tag = tag;
            return this;
        }

        public MediationElementBuilder setSingleChannelTimeout(Integer singleChannelTimeout) {
            this.singleChannelTimeout = singleChannelTimeout;
            return this;
        }

        public MediationElementBuilder setWeightSwitch(Boolean weightSwitch) {
            this.weightSwitch = weightSwitch;
            return this;
        }

        public MediationElementBuilder setRenderType(Integer renderType) {
            this.renderType = renderType;
            return this;
        }

        public MediationElementBuilder setBidFloor(Integer bidFloor) {
            this.bidFloor = bidFloor;
            return this;
        }

        /**
         * Passing null removes mask from the encoded output, since the adapter writes nothing for
         * null fields.
         */
        public MediationElementBuilder setMask(String mask) {
            this.mask = mask;
            return this;
        }

        public MediationElementBuilder setNoHbPreload(Integer noHbPreload) {
            this.noHbPreload = noHbPreload;
            return this;
        }

        public MediationElementBuilder setSubAdType(Integer subAdType) {
            this.subAdType = subAdType;
            return this;
        }

        public MediationElementBuilder setRewardType(Integer rewardType) {
            this.rewardType = rewardType;
            return this;
        }

        public MediationElementBuilder setOrder(Integer order) {
            this.order = order;
            return this;
        }

        public MediationElementBuilder setBidFloorCur(String bidFloorCur) {
            this.bidFloorCur = bidFloorCur;
            return this;
        }

        /**
         * Applies the same null-element check as setOptions to each list item. The list is kept by
         * reference until build() copies it.
         */
        public MediationElementBuilder setBanPkgName(List<String> banPkgName) {
            Internal.checkElementsNotNull(banPkgName);
            this.banPkgName = banPkgName;
            return this;
        }

        public MediationElementBuilder setIsPdb(Boolean isPdb) {
            this.isPdb = isPdb;
            return this;
        }

        public MediationElementBuilder setPdbPriority(Integer pdbPriority) {
            this.pdbPriority = pdbPriority;
            return this;
        }

        public MediationElementBuilder setRewardGuidePrompt(String rewardGuidePrompt) {
            this.rewardGuidePrompt = rewardGuidePrompt;
            return this;
        }

        /**
         * Same check and same by-reference storage as setOptions, for the tag-27 map.
         */
        public MediationElementBuilder setSaasOptions(Map<String, String> saasOptions) {
            Internal.checkElementsNotNull(saasOptions);
            this.saasOptions = saasOptions;
            return this;
        }

        public MediationElementBuilder setEnableClickAutoClose(Boolean enableClickAutoClose) {
            this.enableClickAutoClose = enableClickAutoClose;
            return this;
        }

        public MediationElementBuilder setCountdownAutoCloseTimer(Integer countdownAutoCloseTimer) {
            this.countdownAutoCloseTimer = countdownAutoCloseTimer;
            return this;
        }

        /**
         * Passes every builder field, including any that are still null, to the full constructor.
         * The unknown fields collected during decode or carried over by newBuilder go along with
         * them.
         */
        @Override
        public MediationElement build() {
            return new MediationElement(elementId, mediationAppId, options, frequencyDay, frequencyHour, frequencySecs, ecpm, hbResponse, price, hb, bidType, tag, singleChannelTimeout, weightSwitch, renderType, bidFloor, noHbPreload, subAdType, rewardType, order, mask, bidFloorCur, banPkgName, isPdb, pdbPriority, rewardGuidePrompt, saasOptions, enableClickAutoClose, countdownAutoCloseTimer, buildUnknownFields());
        }
    }

    /**
     * Converts elements to and from protobuf bytes. encodedSize, encode and decode each list the
     * same 29 tags and must be kept in step when a field is added or renumbered.
     */
    public static final class MediationElementAdapter extends ProtoAdapter<MediationElement> {
        /**
         * The map adapters are created once per adapter instance and reused. Each one handles a
         * whole map by encoding every entry as its own key-value record.
         */
        public final ProtoAdapter<Map<String, String>> optionsAdapter = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING);
        public final ProtoAdapter<Map<String, String>> saasOptionsAdapter = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING);

        public MediationElementAdapter() {
            // LENGTH_DELIMITED means that when an element is nested inside another message, it is
            // written as a length prefix followed by its bytes. That prefix comes from
            // encodedSize.
            super(FieldEncoding.LENGTH_DELIMITED, MediationElement.class);
        }

        /**
         * Sums each field's size including its key, where a null field or empty collection adds 0,
         * plus the raw unknown-field bytes. An element whose only set field is elementId 5 totals
         * one key byte plus one value byte, or 2 bytes. A mismatch with encode would corrupt the
         * length prefix of any enclosing message.
         */
        @Override
        public int encodedSize(MediationElement value) {
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.elementId) + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.mediationAppId) + this.optionsAdapter.encodedSizeWithTag(3, value.options) + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.frequencyDay) + ProtoAdapter.UINT32.encodedSizeWithTag(5, value.frequencyHour) + ProtoAdapter.UINT32.encodedSizeWithTag(6, value.frequencySecs) + ProtoAdapter.UINT32.encodedSizeWithTag(7, value.ecpm) + BidStrategy.ADAPTER.encodedSizeWithTag(8, value.hbResponse) + ProtoAdapter.UINT32.encodedSizeWithTag(9, value.price) + ProtoAdapter.UINT32.encodedSizeWithTag(10, value.hb) + ProtoAdapter.UINT32.encodedSizeWithTag(11, value.bidType) + ProtoAdapter.UINT32.encodedSizeWithTag(12, value.tag) + ProtoAdapter.UINT32.encodedSizeWithTag(13, value.singleChannelTimeout) + ProtoAdapter.BOOL.encodedSizeWithTag(14, value.weightSwitch) + ProtoAdapter.UINT32.encodedSizeWithTag(15, value.renderType) + ProtoAdapter.INT32.encodedSizeWithTag(16, value.bidFloor) + ProtoAdapter.INT32.encodedSizeWithTag(17, value.noHbPreload) + ProtoAdapter.INT32.encodedSizeWithTag(18, value.subAdType) + ProtoAdapter.INT32.encodedSizeWithTag(19, value.rewardType) + ProtoAdapter.INT32.encodedSizeWithTag(20, value.order) + ProtoAdapter.STRING.encodedSizeWithTag(21, value.mask) + ProtoAdapter.STRING.encodedSizeWithTag(22, value.bidFloorCur) + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(23, value.banPkgName) + ProtoAdapter.BOOL.encodedSizeWithTag(24, value.isPdb) + ProtoAdapter.UINT32.encodedSizeWithTag(25, value.pdbPriority) + ProtoAdapter.STRING.encodedSizeWithTag(26, value.rewardGuidePrompt) + this.saasOptionsAdapter.encodedSizeWithTag(27, value.saasOptions) + ProtoAdapter.BOOL.encodedSizeWithTag(28, value.enableClickAutoClose) + ProtoAdapter.UINT32.encodedSizeWithTag(29, value.countdownAutoCloseTimer) + value.unknownFields().size();
        }

        /**
         * Writes the known fields in ascending tag order, skipping nulls and empty collections,
         * then appends the unknown fields. A decoded element with unrecognized tags therefore
         * re-encodes them after all the known ones, whatever their original position.
         */
        @Override
        public void encode(ProtoWriter writer, MediationElement value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.elementId);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.mediationAppId);
            this.optionsAdapter.encodeWithTag(writer, 3, value.options);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.frequencyDay);
            ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.frequencyHour);
            ProtoAdapter.UINT32.encodeWithTag(writer, 6, value.frequencySecs);
            ProtoAdapter.UINT32.encodeWithTag(writer, 7, value.ecpm);
            BidStrategy.ADAPTER.encodeWithTag(writer, 8, value.hbResponse);
            ProtoAdapter.UINT32.encodeWithTag(writer, 9, value.price);
            ProtoAdapter.UINT32.encodeWithTag(writer, 10, value.hb);
            ProtoAdapter.UINT32.encodeWithTag(writer, 11, value.bidType);
            ProtoAdapter.UINT32.encodeWithTag(writer, 12, value.tag);
            ProtoAdapter.UINT32.encodeWithTag(writer, 13, value.singleChannelTimeout);
            ProtoAdapter.BOOL.encodeWithTag(writer, 14, value.weightSwitch);
            ProtoAdapter.UINT32.encodeWithTag(writer, 15, value.renderType);
            ProtoAdapter.INT32.encodeWithTag(writer, 16, value.bidFloor);
            ProtoAdapter.INT32.encodeWithTag(writer, 17, value.noHbPreload);
            ProtoAdapter.INT32.encodeWithTag(writer, 18, value.subAdType);
            ProtoAdapter.INT32.encodeWithTag(writer, 19, value.rewardType);
            ProtoAdapter.INT32.encodeWithTag(writer, 20, value.order);
            ProtoAdapter.STRING.encodeWithTag(writer, 21, value.mask);
            ProtoAdapter.STRING.encodeWithTag(writer, 22, value.bidFloorCur);
            // asRepeated writes one tag-23 record per list item, the same per-record form that
            // decode reads back with add.
            ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 23, value.banPkgName);
            ProtoAdapter.BOOL.encodeWithTag(writer, 24, value.isPdb);
            ProtoAdapter.UINT32.encodeWithTag(writer, 25, value.pdbPriority);
            ProtoAdapter.STRING.encodeWithTag(writer, 26, value.rewardGuidePrompt);
            this.saasOptionsAdapter.encodeWithTag(writer, 27, value.saasOptions);
            ProtoAdapter.BOOL.encodeWithTag(writer, 28, value.enableClickAutoClose);
            ProtoAdapter.UINT32.encodeWithTag(writer, 29, value.countdownAutoCloseTimer);

            // Unknown fields are already encoded with their own tags, so their bytes are copied as
            // they are.
            writer.writeBytes(value.unknownFields());
        }

        /**
         * Reads fields in whatever order they arrive. A scalar tag seen twice keeps the last
         * value, while map and repeated tags accumulate across records.
         */
        @Override
        public MediationElement decode(ProtoReader reader) throws IOException {
            MediationElementBuilder builder = new MediationElementBuilder();

            // The token from beginMessage must be passed back to endMessage, which closes this
            // message's boundary in the reader before the element is built.
            long token = reader.beginMessage();

            while (true) {
                int tag = reader.nextTag();
                // nextTag returns -1 once this message's bytes are used up, and that is the only
                // way out of the loop.
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }

                switch (tag) {
                    case 1:
                        builder.elementId = ProtoAdapter.UINT32.decode(reader);
                        break;
                    case 2:
                        builder.mediationAppId = ProtoAdapter.UINT32.decode(reader);
                        break;
                    case 3:
                        // putAll merges each decoded entry into the builder's map, so a key
                        // repeated in a later record overwrites the earlier value.
                        builder.options.putAll(this.optionsAdapter.decode(reader));
                        break;
                    case 4:
                        builder.frequencyDay = ProtoAdapter.UINT32.decode(reader);
                        break;
                    case 5:
                        builder.frequencyHour = ProtoAdapter.UINT32.decode(reader);
                        break;
                    case 6:
                        builder.frequencySecs = ProtoAdapter.UINT32.decode(reader);
                        break;
                    case 7:
                        builder.ecpm = ProtoAdapter.UINT32.decode(reader);
                        break;
                    case 8:
                        // A repeated tag 8 replaces the nested message with the last one read
                        // rather than merging the two.
                        builder.hbResponse = BidStrategy.ADAPTER.decode(reader);
                        break;
                    case 9:
                        builder.price = ProtoAdapter.UINT32.decode(reader);
                        break;
                    case 10:
                        builder.hb = ProtoAdapter.UINT32.decode(reader);
                        break;
                    case 11:
                        builder.bidType = ProtoAdapter.UINT32.decode(reader);
                        break;
                    case 12:
                        builder.tag = ProtoAdapter.UINT32.decode(reader);
                        break;
                    case 13:
                        builder.singleChannelTimeout = ProtoAdapter.UINT32.decode(reader);
                        break;
                    case 14:
                        builder.weightSwitch = ProtoAdapter.BOOL.decode(reader);
                        break;
                    case 15:
                        builder.renderType = ProtoAdapter.UINT32.decode(reader);
                        break;
                    case 16:
                        builder.bidFloor = ProtoAdapter.INT32.decode(reader);
                        break;
                    case 17:
                        builder.noHbPreload = ProtoAdapter.INT32.decode(reader);
                        break;
                    case 18:
                        builder.subAdType = ProtoAdapter.INT32.decode(reader);
                        break;
                    case 19:
                        builder.rewardType = ProtoAdapter.INT32.decode(reader);
                        break;
                    case 20:
                        builder.order = ProtoAdapter.INT32.decode(reader);
                        break;
                    case 21:
                        builder.mask = ProtoAdapter.STRING.decode(reader);
                        break;
                    case 22:
                        builder.bidFloorCur = ProtoAdapter.STRING.decode(reader);
                        break;
                    case 23:
                        // Each tag-23 record contributes one string, appended in arrival order.
                        builder.banPkgName.add(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 24:
                        builder.isPdb = ProtoAdapter.BOOL.decode(reader);
                        break;
                    case 25:
                        builder.pdbPriority = ProtoAdapter.UINT32.decode(reader);
                        break;
                    case 26:
                        builder.rewardGuidePrompt = ProtoAdapter.STRING.decode(reader);
                        break;
                    case 27:
                        builder.saasOptions.putAll(this.saasOptionsAdapter.decode(reader));
                        break;
                    case 28:
                        builder.enableClickAutoClose = ProtoAdapter.BOOL.decode(reader);
                        break;
                    case 29:
                        builder.countdownAutoCloseTimer = ProtoAdapter.UINT32.decode(reader);
                        break;
                    // An unrecognized tag is read with the raw adapter for its wire encoding and
                    // stored on the builder. Data under tags this class does not know therefore
                    // survives a decode and re-encode instead of being dropped.
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
        }

        /**
         * Produces a copy of the element with its nested data redacted by BidStrategy.ADAPTER and
         * its unknown fields removed. No field of this message is itself marked for redaction, so
         * every other value is kept.
         */
        @Override
        public MediationElement redact(MediationElement value) {
            MediationElementBuilder builder = value.newBuilder();
            // The null check is needed because hbResponse is optional and stays null when tag 8
            // never arrived.
            if (builder.hbResponse != null) {
                builder.hbResponse = BidStrategy.ADAPTER.redact(builder.hbResponse);
            }
            // Clearing the unknown fields means the redacted copy encodes only the 29 known tags.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}

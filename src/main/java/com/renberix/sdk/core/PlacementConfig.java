/*
 * Holds one immutable protobuf message with twenty scalar fields and one repeated list of
 * integers. It pairs the message with a Wire adapter that reads and writes it in the protobuf wire
 * format, and with an Android Parcelable creator built on that adapter. Data comes in through the
 * constructors, through StrategyWaterFallBuilder, or through the adapter's decode. Decode fills a
 * fresh builder tag by tag and then calls build, and data goes out through encode, encodedSize and
 * toString. newBuilder and build carry a message through a mutable builder and back, unknown
 * fields included. Each field's tag and wire type are written in its WireField annotation and
 * again in decode, encode and encodedSize, so all four must change together.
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

/**
 * Every value is fixed at construction. Any scalar field may be null, meaning absent, and null is
 * not equal to zero in equals. element_ids is never null once constructed, because the constructor
 * copies it into an immutable list.
 */
public final class PlacementConfig
extends AndroidMessage<PlacementConfig, PlacementConfig.StrategyWaterFallBuilder> {
    /**
     * Shared adapter used for parsing, serializing, sizing and redacting, and handed to the
     * superclass by every constructor.
     */
    public static final ProtoAdapter<PlacementConfig> ADAPTER = new ProtoAdapter_StrategyWaterFall();
    /**
     * Parcels by way of ADAPTER, so it must stay declared after ADAPTER: static fields initialise
     * in source order, and moving this line above would pass null to newCreator.
     */
    public static final Parcelable.Creator<PlacementConfig> CREATOR = AndroidMessage.newCreator(ADAPTER);
    /**
     * The DEFAULT_ constants are read only by the builder's field initialisers in this class, so
     * they decide what a decoded message holds for any tag missing from the input.
     */
    public static final Integer DEFAULT_AB_FLAG = 0;
    public static final Integer DEFAULT_TRAFFIC_WEIGHT = 0;
    public static final Integer DEFAULT_CONCURRENT_COUNT = 0;
    public static final Integer DEFAULT_LOAD_TIMEOUT = 0;
    public static final Integer DEFAULT_EXPERIMENT_ID = 0;
    public static final Integer DEFAULT_TYPE = 0;
    public static final Integer DEFAULT_SUB_EXPERIMENT_ID = 0;
    public static final Integer DEFAULT_REFRESH_INTERVAL = 0;
    public static final Integer DEFAULT_BID_FLOOR = 0;
    public static final Boolean DEFAULT_PLAYING_AUTO_LOAD = false;
    public static final Boolean DEFAULT_BID_BOTTOM_LINE_SWITCH = false;
    public static final Integer DEFAULT_BIDDING_TIMEOUT = 0;
    public static final Integer DEFAULT_FREQUENCY_DAY = 0;
    public static final Integer DEFAULT_FREQUENCY_HOUR = 0;
    public static final Integer DEFAULT_FREQUENCY_SECS = 0;
    public static final Integer DEFAULT_FILL_TYPE = 0;
    public static final Boolean DEFAULT_ENABLE_CONCURRENCY = false;
    /**
     * The only default that is neither zero nor false. A message decoded from input without tag 19
     * therefore reports 8 here, not 0.
     */
    public static final Integer DEFAULT_MAX_CONCURRENT_COUNT = 8;
    public static final Boolean DEFAULT_NOTIFY_BID_RESULT_SWITCH = false;
    /**
     * Fixed serial version for Java serialization of this message type.
     */
    public static final long serialVersionUID = 0L;
    @WireField(tag=1, adapter="com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer ab_flag;
    @WireField(tag=2, adapter="com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer traffic_weight;
    @WireField(tag=3, adapter="com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer concurrent_count;
    /**
     * Repeated field with no packed option on its adapter, so each element travels under its own
     * tag 4. It is an immutable list, possibly empty, and never null.
     */
    @WireField(tag=4, adapter="com.squareup.wire.ProtoAdapter#UINT32", label=WireField.Label.REPEATED)
    public final List<Integer> element_ids;
    @WireField(tag=5, adapter="com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer load_timeout;
    @WireField(tag=6, adapter="com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer experiment_id;
    @WireField(tag=7, adapter="com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer type;
    @WireField(tag=8, adapter="com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer sub_experiment_id;
    /**
     * refresh_interval and bid_floor are the only signed INT32 fields. The rest of the integers
     * are UINT32, so negative values here keep their sign on the wire.
     */
    @WireField(tag=9, adapter="com.squareup.wire.ProtoAdapter#INT32")
    public final Integer refresh_interval;
    @WireField(tag=10, adapter="com.squareup.wire.ProtoAdapter#INT32")
    public final Integer bid_floor;
    @WireField(tag=11, adapter="com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean playing_auto_load;
    @WireField(tag=12, adapter="com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean bid_bottom_line_switch;
    @WireField(tag=13, adapter="com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer bidding_timeout;
    @WireField(tag=14, adapter="com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer frequency_day;
    @WireField(tag=15, adapter="com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer frequency_hour;
    @WireField(tag=16, adapter="com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer frequency_secs;
    @WireField(tag=17, adapter="com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer fill_type;
    @WireField(tag=18, adapter="com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean enable_concurrency;
    @WireField(tag=19, adapter="com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer max_concurrent_count;
    @WireField(tag=20, adapter="com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean notify_bid_result_switch;
    /**
     * The only string field, and the only field that hashCode leaves out.
     */
    @WireField(tag=21, adapter="com.squareup.wire.ProtoAdapter#STRING")
    public final String notify_url;

    /**
     * Convenience constructor for a message with no unknown fields: it forwards every argument and
     * passes ByteString.EMPTY as the unknown-field bytes.
     */
    public PlacementConfig(Integer abFlag, Integer trafficWeight, Integer concurrentCount, List<Integer> elementIds, Integer loadTimeout, Integer experimentId, Integer type, Integer subExperimentId, Integer refreshInterval, Integer bidFloor, Boolean playingAutoLoad, Boolean bidBottomLineSwitch, Integer biddingTimeout, Integer frequencyDay, Integer frequencyHour, Integer frequencySecs, Integer fillType, Boolean enableConcurrency, Integer maxConcurrentCount, Boolean notifyBidResultSwitch, String notifyUrl) {
        this(abFlag, trafficWeight, concurrentCount, elementIds, loadTimeout, experimentId, type, subExperimentId, refreshInterval, bidFloor, playingAutoLoad, bidBottomLineSwitch, biddingTimeout, frequencyDay, frequencyHour, frequencySecs, fillType, enableConcurrency, maxConcurrentCount, notifyBidResultSwitch, notifyUrl, ByteString.EMPTY);
    }

    /**
     * Main constructor, reached from build and from the other constructor. byteString carries the
     * raw bytes of tags that decode did not recognise, so encode can write them back unchanged.
     */
    public PlacementConfig(Integer abFlag, Integer trafficWeight, Integer concurrentCount, List<Integer> elementIds, Integer loadTimeout, Integer experimentId, Integer type, Integer subExperimentId, Integer refreshInterval, Integer bidFloor, Boolean playingAutoLoad, Boolean bidBottomLineSwitch, Integer biddingTimeout, Integer frequencyDay, Integer frequencyHour, Integer frequencySecs, Integer fillType, Boolean enableConcurrency, Integer maxConcurrentCount, Boolean notifyBidResultSwitch, String notifyUrl, ByteString byteString) {
        super(ADAPTER, byteString);
        this.ab_flag = abFlag;
        this.traffic_weight = trafficWeight;
        this.concurrent_count = concurrentCount;
        // Copies the list into an immutable one, so later changes to the caller's or builder's
        // list do not reach this message. Wire's immutableCopyOf throws a NullPointerException
        // naming element_ids if the list is null.
        this.element_ids = Internal.immutableCopyOf("element_ids", elementIds);
        this.load_timeout = loadTimeout;
        this.experiment_id = experimentId;
        this.type = type;
        this.sub_experiment_id = subExperimentId;
        this.refresh_interval = refreshInterval;
        this.bid_floor = bidFloor;
        this.playing_auto_load = playingAutoLoad;
        this.bid_bottom_line_switch = bidBottomLineSwitch;
        this.bidding_timeout = biddingTimeout;
        this.frequency_day = frequencyDay;
        this.frequency_hour = frequencyHour;
        this.frequency_secs = frequencySecs;
        this.fill_type = fillType;
        this.enable_concurrency = enableConcurrency;
        this.max_concurrent_count = maxConcurrentCount;
        this.notify_bid_result_switch = notifyBidResultSwitch;
        this.notify_url = notifyUrl;
    }

    /**
     * Builds a mutable copy of this message, setting each builder field straight from the matching
     * message field, nulls included. A builder made this way therefore does not pick up the
     * builder defaults for fields that are null here.
     */
    @Override
    public StrategyWaterFallBuilder newBuilder() {
        StrategyWaterFallBuilder b = new StrategyWaterFallBuilder();
        b.ab_flag = this.ab_flag;
        b.traffic_weight = this.traffic_weight;
        b.concurrent_count = this.concurrent_count;
        // Makes a mutable copy because the message's own list is immutable; without the copy,
        // adding to the builder's list would fail.
        b.element_ids = Internal.copyOf("element_ids", this.element_ids);
        b.load_timeout = this.load_timeout;
        b.experiment_id = this.experiment_id;
        b.type = this.type;
        b.sub_experiment_id = this.sub_experiment_id;
        b.refresh_interval = this.refresh_interval;
        b.bid_floor = this.bid_floor;
        b.playing_auto_load = this.playing_auto_load;
        b.bid_bottom_line_switch = this.bid_bottom_line_switch;
        b.bidding_timeout = this.bidding_timeout;
        b.frequency_day = this.frequency_day;
        b.frequency_hour = this.frequency_hour;
        b.frequency_secs = this.frequency_secs;
        b.fill_type = this.fill_type;
        b.enable_concurrency = this.enable_concurrency;
        b.max_concurrent_count = this.max_concurrent_count;
        b.notify_bid_result_switch = this.notify_bid_result_switch;
        b.notify_url = this.notify_url;
        // Carries the unknown bytes over, so a decode, newBuilder, build round trip keeps tags
        // this class does not know.
        b.addUnknownFields(this.unknownFields());
        return b;
    }

    /**
     * Two messages are equal only when their unknown bytes and all twenty-one fields match. A null
     * field never equals a set one: a null ab_flag differs from an ab_flag of 0.
     */
    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        // Only an exact PlacementConfig can match, and any other object type falls through to
        // false.
        if (object instanceof PlacementConfig) {
            PlacementConfig placementConfig = (PlacementConfig)object;
            // Unknown bytes are compared first. Two messages with identical known fields but
            // different unrecognised tags are therefore not equal.
            if (this.unknownFields().equals(placementConfig.unknownFields())) {
                // Internal.equals accepts null on either side, so two null fields count as equal.
                // Each failed check falls out of the nest to the false below.
                if (Internal.equals(this.ab_flag, placementConfig.ab_flag))
                    if (Internal.equals(this.traffic_weight, placementConfig.traffic_weight))
                        if (Internal.equals(this.concurrent_count, placementConfig.concurrent_count))
                            if (this.element_ids.equals(placementConfig.element_ids))
                                if (Internal.equals(this.load_timeout, placementConfig.load_timeout))
                                    if (Internal.equals(this.experiment_id, placementConfig.experiment_id))
                                        if (Internal.equals(this.type, placementConfig.type))
                                            if (Internal.equals(this.sub_experiment_id, placementConfig.sub_experiment_id))
                                                if (Internal.equals(this.refresh_interval, placementConfig.refresh_interval))
                                                    if (Internal.equals(this.bid_floor, placementConfig.bid_floor))
                                                        if (Internal.equals(this.playing_auto_load, placementConfig.playing_auto_load))
                                                            if (Internal.equals(this.bid_bottom_line_switch, placementConfig.bid_bottom_line_switch))
                                                                if (Internal.equals(this.bidding_timeout, placementConfig.bidding_timeout))
                                                                    if (Internal.equals(this.frequency_day, placementConfig.frequency_day))
                                                                        if (Internal.equals(this.frequency_hour, placementConfig.frequency_hour))
                                                                            if (Internal.equals(this.frequency_secs, placementConfig.frequency_secs))
                                                                                if (Internal.equals(this.fill_type, placementConfig.fill_type))
                                                                                    if (Internal.equals(this.enable_concurrency, placementConfig.enable_concurrency))
                                                                                        if (Internal.equals(this.max_concurrent_count, placementConfig.max_concurrent_count))
                                                                                            if (Internal.equals(this.notify_url, placementConfig.notify_url)) {
                                                                                                // Reached only when every earlier field matched, so
                                                                                                // the result rests on this last field alone.
                                                                                                return Internal.equals(this.notify_bid_result_switch, placementConfig.notify_bid_result_switch);
                                                                                            }
            }
            // Reached when the unknown bytes or any field before notify_bid_result_switch differ.
            return false;
        }
        return false;
    }

    /**
     * Every field that equals compares also feeds this hash except notify_url. Messages that are
     * equal therefore always hash alike, while messages that differ only in notify_url collide.
     */
    @Override
    public int hashCode() {
        // The hash is cached in the superclass's hashCode field, and 0 means not yet computed. A
        // message whose hash works out to exactly 0 is recomputed on every call.
        int result = this.hashCode;
        if (result != 0) return result;
        // Starts from the unknown bytes, then folds in each field as result * 37 + fieldHash. With
        // a starting value h, ab_flag 5 and traffic_weight null, the first two steps give h * 37 +
        // 5, then (h * 37 + 5) * 37 + 0.
        result = this.unknownFields().hashCode();
        // A null field adds 0, the same as an Integer 0 or an empty value would. Null and 0 still
        // differ in equals.
        result = result * 37 + (this.ab_flag != null ? this.ab_flag.hashCode() : 0);
        result = result * 37 + (this.traffic_weight != null ? this.traffic_weight.hashCode() : 0);
        result = result * 37 + (this.concurrent_count != null ? this.concurrent_count.hashCode() : 0);
        // No null check is needed: the constructor guarantees a list, and its hash depends on
        // element order.
        result = result * 37 + this.element_ids.hashCode();
        result = result * 37 + (this.load_timeout != null ? this.load_timeout.hashCode() : 0);
        result = result * 37 + (this.experiment_id != null ? this.experiment_id.hashCode() : 0);
        result = result * 37 + (this.type != null ? this.type.hashCode() : 0);
        result = result * 37 + (this.sub_experiment_id != null ? this.sub_experiment_id.hashCode() : 0);
        result = result * 37 + (this.refresh_interval != null ? this.refresh_interval.hashCode() : 0);
        result = result * 37 + (this.bid_floor != null ? this.bid_floor.hashCode() : 0);
        result = result * 37 + (this.playing_auto_load != null ? this.playing_auto_load.hashCode() : 0);
        result = result * 37 + (this.bid_bottom_line_switch != null ? this.bid_bottom_line_switch.hashCode() : 0);
        result = result * 37 + (this.bidding_timeout != null ? this.bidding_timeout.hashCode() : 0);
        result = result * 37 + (this.frequency_day != null ? this.frequency_day.hashCode() : 0);
        result = result * 37 + (this.frequency_hour != null ? this.frequency_hour.hashCode() : 0);
        result = result * 37 + (this.frequency_secs != null ? this.frequency_secs.hashCode() : 0);
        result = result * 37 + (this.fill_type != null ? this.fill_type.hashCode() : 0);
        result = result * 37 + (this.enable_concurrency != null ? this.enable_concurrency.hashCode() : 0);
        result = result * 37 + (this.max_concurrent_count != null ? this.max_concurrent_count.hashCode() : 0);
        result = result * 37 + (this.notify_bid_result_switch != null ? this.notify_bid_result_switch.hashCode() : 0);
        // notify_url is not part of the hash
        this.hashCode = result;
        return result;
    }

    /**
     * Lists only the fields that are set, each as ", name=value", in tag order, with a prefix and
     * closing brace added by the helper at the end.
     */
    @Override
    public String toString() {
        // Every entry begins with the two characters ", ". When at least one field is present, the
        // text therefore starts with that separator.
        StringBuilder stringBuilder = new StringBuilder();
        if (this.ab_flag != null) {
            stringBuilder.append(", ab_flag=");
            stringBuilder.append(this.ab_flag);
        }
        if (this.traffic_weight != null) {
            stringBuilder.append(", traffic_weight=");
            stringBuilder.append(this.traffic_weight);
        }
        if (this.concurrent_count != null) {
            stringBuilder.append(", concurrent_count=");
            stringBuilder.append(this.concurrent_count);
        }
        // The list is never null, so emptiness stands in for absence. An empty list is left out,
        // while [3, 7] appears as ", element_ids=[3, 7]".
        if (!this.element_ids.isEmpty()) {
            stringBuilder.append(", element_ids=");
            stringBuilder.append(this.element_ids);
        }
        if (this.load_timeout != null) {
            stringBuilder.append(", load_timeout=");
            stringBuilder.append(this.load_timeout);
        }
        if (this.experiment_id != null) {
            stringBuilder.append(", experiment_id=");
            stringBuilder.append(this.experiment_id);
        }
        if (this.type != null) {
            stringBuilder.append(", type=");
            stringBuilder.append(this.type);
        }
        if (this.sub_experiment_id != null) {
            stringBuilder.append(", sub_experiment_id=");
            stringBuilder.append(this.sub_experiment_id);
        }
        if (this.refresh_interval != null) {
            stringBuilder.append(", refresh_interval=");
            stringBuilder.append(this.refresh_interval);
        }
        if (this.bid_floor != null) {
            stringBuilder.append(", bid_floor=");
            stringBuilder.append(this.bid_floor);
        }
        if (this.playing_auto_load != null) {
            stringBuilder.append(", playing_auto_load=");
            stringBuilder.append(this.playing_auto_load);
        }
        if (this.bid_bottom_line_switch != null) {
            stringBuilder.append(", bid_bottom_line_switch=");
            stringBuilder.append(this.bid_bottom_line_switch);
        }
        if (this.bidding_timeout != null) {
            stringBuilder.append(", bidding_timeout=");
            stringBuilder.append(this.bidding_timeout);
        }
        if (this.frequency_day != null) {
            stringBuilder.append(", frequency_day=");
            stringBuilder.append(this.frequency_day);
        }
        if (this.frequency_hour != null) {
            stringBuilder.append(", frequency_hour=");
            stringBuilder.append(this.frequency_hour);
        }
        if (this.frequency_secs != null) {
            stringBuilder.append(", frequency_secs=");
            stringBuilder.append(this.frequency_secs);
        }
        if (this.fill_type != null) {
            stringBuilder.append(", fill_type=");
            stringBuilder.append(this.fill_type);
        }
        if (this.enable_concurrency != null) {
            stringBuilder.append(", enable_concurrency=");
            stringBuilder.append(this.enable_concurrency);
        }
        if (this.max_concurrent_count != null) {
            stringBuilder.append(", max_concurrent_count=");
            stringBuilder.append(this.max_concurrent_count);
        }
        if (this.notify_bid_result_switch != null) {
            stringBuilder.append(", notify_bid_result_switch=");
            stringBuilder.append(this.notify_bid_result_switch);
        }
        if (this.notify_url != null) {
            stringBuilder.append(", notify_url=");
            stringBuilder.append(this.notify_url);
        }
        // Passes the whole built text, the range 0 to 2 where the first entry's separator sits,
        // the opening text and the closing brace to the helper.
        return StringBuilderReplacer.replaceAndAppend(stringBuilder, 0, 2, "StrategyWaterFall{", '}');
    }

    /**
     * Mutable counterpart used by newBuilder, decode and callers that assemble a message field by
     * field. Every setter returns the same builder so calls can be chained, and build may be
     * called more than once.
     */
    public static final class StrategyWaterFallBuilder
    extends Message.Builder<PlacementConfig, StrategyWaterFallBuilder> {
        /**
         * New builders start each field at its DEFAULT_ constant, not null. A message built
         * without touching a field therefore holds the default, such as 0, false or 8, not absent.
         */
        public Integer ab_flag = DEFAULT_AB_FLAG;
        public Integer traffic_weight = DEFAULT_TRAFFIC_WEIGHT;
        public Integer concurrent_count = DEFAULT_CONCURRENT_COUNT;
        /**
         * Has no initialiser here, because the constructor gives it a fresh mutable list.
         */
        public List<Integer> element_ids;
        public Integer load_timeout = DEFAULT_LOAD_TIMEOUT;
        public Integer experiment_id = DEFAULT_EXPERIMENT_ID;
        public Integer type = DEFAULT_TYPE;
        public Integer sub_experiment_id = DEFAULT_SUB_EXPERIMENT_ID;
        public Integer refresh_interval = DEFAULT_REFRESH_INTERVAL;
        public Integer bid_floor = DEFAULT_BID_FLOOR;
        public Boolean playing_auto_load = DEFAULT_PLAYING_AUTO_LOAD;
        public Boolean bid_bottom_line_switch = DEFAULT_BID_BOTTOM_LINE_SWITCH;
        public Integer bidding_timeout = DEFAULT_BIDDING_TIMEOUT;
        public Integer frequency_day = DEFAULT_FREQUENCY_DAY;
        public Integer frequency_hour = DEFAULT_FREQUENCY_HOUR;
        public Integer frequency_secs = DEFAULT_FREQUENCY_SECS;
        public Integer fill_type = DEFAULT_FILL_TYPE;
        public Boolean enable_concurrency = DEFAULT_ENABLE_CONCURRENCY;
        public Integer max_concurrent_count = DEFAULT_MAX_CONCURRENT_COUNT;
        public Boolean notify_bid_result_switch = DEFAULT_NOTIFY_BID_RESULT_SWITCH;
        /**
         * notify_url starts as the empty string, so a built message has a non-null URL unless a
         * caller sets null.
         */
        public String notify_url = "";

        /**
         * A fresh mutable list lets decode append tag 4 values one at a time with add.
         */
        public StrategyWaterFallBuilder() {
            this.element_ids = Internal.newMutableList();
        }

        /**
         * The setters store the value as given, null included. Passing null makes the field absent
         * in the built message.
         */
        public StrategyWaterFallBuilder setAbFlag(Integer abFlag) {
            this.ab_flag = abFlag;
            return this;
        }

        public StrategyWaterFallBuilder setBidBottomLineSwitch(Boolean bidBottomLineSwitch) {
            this.bid_bottom_line_switch = bidBottomLineSwitch;
            return this;
        }

        public StrategyWaterFallBuilder setBidFloor(Integer bidFloor) {
            this.bid_floor = bidFloor;
            return this;
        }

        public StrategyWaterFallBuilder setBiddingTimeout(Integer biddingTimeout) {
            this.bidding_timeout = biddingTimeout;
            return this;
        }

        /**
         * Passes every builder field and the accumulated unknown bytes to the main constructor.
         * The constructor copies element_ids, so the builder can keep being changed afterwards
         * without affecting the result.
         */
        @Override
        public PlacementConfig build() {
            return new PlacementConfig(this.ab_flag, this.traffic_weight, this.concurrent_count, this.element_ids, this.load_timeout, this.experiment_id, this.type, this.sub_experiment_id, this.refresh_interval, this.bid_floor, this.playing_auto_load, this.bid_bottom_line_switch, this.bidding_timeout, this.frequency_day, this.frequency_hour, this.frequency_secs, this.fill_type, this.enable_concurrency, this.max_concurrent_count, this.notify_bid_result_switch, this.notify_url, this.buildUnknownFields());
        }

        public StrategyWaterFallBuilder setConcurrentCount(Integer concurrentCount) {
            this.concurrent_count = concurrentCount;
            return this;
        }

        /**
         * Replaces the whole list rather than adding to it, and keeps the caller's list by
         * reference until build copies it. Changes the caller makes before build therefore show up
         * in the built message.
         */
        public StrategyWaterFallBuilder setElementIds(List<Integer> elementIds) {
            // Wire's checkElementsNotNull throws a NullPointerException if the list is null or
            // holds a null element, so a bad list is rejected here rather than at build.
            Internal.checkElementsNotNull(elementIds);
            this.element_ids = elementIds;
            return this;
        }

        public StrategyWaterFallBuilder setEnableConcurrency(Boolean enableConcurrency) {
            this.enable_concurrency = enableConcurrency;
            return this;
        }

        public StrategyWaterFallBuilder setExperimentId(Integer experimentId) {
            this.experiment_id = experimentId;
            return this;
        }

        public StrategyWaterFallBuilder setFillType(Integer fillType) {
            this.fill_type = fillType;
            return this;
        }

        public StrategyWaterFallBuilder setFrequencyDay(Integer frequencyDay) {
            this.frequency_day = frequencyDay;
            return this;
        }

        public StrategyWaterFallBuilder setFrequencyHour(Integer frequencyHour) {
            this.frequency_hour = frequencyHour;
            return this;
        }

        public StrategyWaterFallBuilder setFrequencySecs(Integer frequencySecs) {
            this.frequency_secs = frequencySecs;
            return this;
        }

        public StrategyWaterFallBuilder setLoadTimeout(Integer loadTimeout) {
            this.load_timeout = loadTimeout;
            return this;
        }

        public StrategyWaterFallBuilder setMaxConcurrentCount(Integer maxConcurrentCount) {
            this.max_concurrent_count = maxConcurrentCount;
            return this;
        }

        public StrategyWaterFallBuilder setNotifyBidResultSwitch(Boolean notifyBidResultSwitch) {
            this.notify_bid_result_switch = notifyBidResultSwitch;
            return this;
        }

        /**
         * decode also calls this for tag 21; when a tag repeats, the last value read wins, as it
         * does for every scalar setter.
         */
        public StrategyWaterFallBuilder setNotifyUrl(String notifyUrl) {
            this.notify_url = notifyUrl;
            return this;
        }

        public StrategyWaterFallBuilder setPlayingAutoLoad(Boolean playingAutoLoad) {
            this.playing_auto_load = playingAutoLoad;
            return this;
        }

        public StrategyWaterFallBuilder setRefreshInterval(Integer refreshInterval) {
            this.refresh_interval = refreshInterval;
            return this;
        }

        public StrategyWaterFallBuilder setSubExperimentId(Integer subExperimentId) {
            this.sub_experiment_id = subExperimentId;
            return this;
        }

        public StrategyWaterFallBuilder setTrafficWeight(Integer trafficWeight) {
            this.traffic_weight = trafficWeight;
            return this;
        }

        public StrategyWaterFallBuilder setType(Integer type) {
            this.type = type;
            return this;
        }
    }

    /**
     * Converts between PlacementConfig and protobuf bytes. decode, encode and encodedSize must
     * agree on tag numbers and wire types, and encodedSize must equal the byte count encode
     * writes.
     */
    public static final class ProtoAdapter_StrategyWaterFall
    extends ProtoAdapter<PlacementConfig> {
        public ProtoAdapter_StrategyWaterFall() {
            // A message is carried as a length-delimited field when it is nested inside another
            // message.
            super(FieldEncoding.LENGTH_DELIMITED, PlacementConfig.class);
        }

        @Override
        public PlacementConfig decode(ProtoReader protoReader) throws IOException {
            StrategyWaterFallBuilder strategyWaterFallBuilder = new StrategyWaterFallBuilder();
            // The token marks where this message began. endMessage needs it to check that exactly
            // this message's bytes were consumed, so beginMessage and endMessage must stay paired.
            long token = protoReader.beginMessage();
            int tag;
            while ((tag = protoReader.nextTag()) != -1) {
                switch (tag) {
                    default: {
                        // For a tag this class does not know, the reader reports its wire
                        // encoding. That encoding's raw adapter consumes the value so reading can
                        // continue at the next tag.
                        FieldEncoding fieldEncoding = protoReader.peekFieldEncoding();
                        // The raw value is kept with its tag and encoding, so encode writes it
                        // back and equals and hashCode take it into account.
                        strategyWaterFallBuilder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(protoReader));
                        continue;
                    }
                    case 21: {
                        strategyWaterFallBuilder.setNotifyUrl(ProtoAdapter.STRING.decode(protoReader));
                        continue;
                    }
                    case 20: {
                        strategyWaterFallBuilder.setNotifyBidResultSwitch(ProtoAdapter.BOOL.decode(protoReader));
                        continue;
                    }
                    case 19: {
                        // UINT32 is read as a 32-bit varint into a Java int. A value above
                        // Integer.MAX_VALUE therefore comes back as a negative Integer, for
                        // example 4294967295 arrives as -1.
                        strategyWaterFallBuilder.setMaxConcurrentCount(ProtoAdapter.UINT32.decode(protoReader));
                        continue;
                    }
                    case 18: {
                        strategyWaterFallBuilder.setEnableConcurrency(ProtoAdapter.BOOL.decode(protoReader));
                        continue;
                    }
                    case 17: {
                        strategyWaterFallBuilder.setFillType(ProtoAdapter.UINT32.decode(protoReader));
                        continue;
                    }
                    case 16: {
                        strategyWaterFallBuilder.setFrequencySecs(ProtoAdapter.UINT32.decode(protoReader));
                        continue;
                    }
                    case 15: {
                        strategyWaterFallBuilder.setFrequencyHour(ProtoAdapter.UINT32.decode(protoReader));
                        continue;
                    }
                    case 14: {
                        strategyWaterFallBuilder.setFrequencyDay(ProtoAdapter.UINT32.decode(protoReader));
                        continue;
                    }
                    case 13: {
                        strategyWaterFallBuilder.setBiddingTimeout(ProtoAdapter.UINT32.decode(protoReader));
                        continue;
                    }
                    case 12: {
                        strategyWaterFallBuilder.setBidBottomLineSwitch(ProtoAdapter.BOOL.decode(protoReader));
                        continue;
                    }
                    case 11: {
                        strategyWaterFallBuilder.setPlayingAutoLoad(ProtoAdapter.BOOL.decode(protoReader));
                        continue;
                    }
                    case 10: {
                        // INT32 keeps the sign, so a negative bid_floor sent by the writer comes
                        // back negative.
                        strategyWaterFallBuilder.setBidFloor(ProtoAdapter.INT32.decode(protoReader));
                        continue;
                    }
                    case 9: {
                        strategyWaterFallBuilder.setRefreshInterval(ProtoAdapter.INT32.decode(protoReader));
                        continue;
                    }
                    case 8: {
                        strategyWaterFallBuilder.setSubExperimentId(ProtoAdapter.UINT32.decode(protoReader));
                        continue;
                    }
                    case 7: {
                        strategyWaterFallBuilder.setType(ProtoAdapter.UINT32.decode(protoReader));
                        continue;
                    }
                    case 6: {
                        strategyWaterFallBuilder.setExperimentId(ProtoAdapter.UINT32.decode(protoReader));
                        continue;
                    }
                    case 5: {
                        strategyWaterFallBuilder.setLoadTimeout(ProtoAdapter.UINT32.decode(protoReader));
                        continue;
                    }
                    case 4: {
                        // Appends instead of replacing, so each tag 4 occurrence adds one element
                        // in arrival order. Three tags with 5, 9 and 5 produce [5, 9, 5],
                        // duplicates kept.
                        strategyWaterFallBuilder.element_ids.add(ProtoAdapter.UINT32.decode(protoReader));
                        continue;
                    }
                    case 3: {
                        strategyWaterFallBuilder.setConcurrentCount(ProtoAdapter.UINT32.decode(protoReader));
                        continue;
                    }
                    case 2: {
                        strategyWaterFallBuilder.setTrafficWeight(ProtoAdapter.UINT32.decode(protoReader));
                        continue;
                    }
                    case 1: {
                        strategyWaterFallBuilder.setAbFlag(ProtoAdapter.UINT32.decode(protoReader));
                        continue;
                    }
                }
            }
            // Must run before build, and after the loop has consumed every tag of this message.
            protoReader.endMessage(token);
            // Goes through build, so the list is copied into an immutable one and the unknown
            // bytes are attached.
            return strategyWaterFallBuilder.build();
        }

        /**
         * Writes the fields in ascending tag order, then the unknown bytes. Wire's encodeWithTag
         * writes nothing for a null value, so absent fields take no space.
         */
        @Override
        public void encode(ProtoWriter protoWriter, PlacementConfig placementConfig) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(protoWriter, 1, placementConfig.ab_flag);
            ProtoAdapter.UINT32.encodeWithTag(protoWriter, 2, placementConfig.traffic_weight);
            ProtoAdapter.UINT32.encodeWithTag(protoWriter, 3, placementConfig.concurrent_count);
            // Writes each element with its own tag and varint, unpacked. An empty list writes
            // nothing at all.
            ProtoAdapter.UINT32.asRepeated().encodeWithTag(protoWriter, 4, placementConfig.element_ids);
            ProtoAdapter.UINT32.encodeWithTag(protoWriter, 5, placementConfig.load_timeout);
            ProtoAdapter.UINT32.encodeWithTag(protoWriter, 6, placementConfig.experiment_id);
            ProtoAdapter.UINT32.encodeWithTag(protoWriter, 7, placementConfig.type);
            ProtoAdapter.UINT32.encodeWithTag(protoWriter, 8, placementConfig.sub_experiment_id);
            // A negative INT32 is sign-extended to a ten-byte varint, whereas UINT32 fields write
            // a negative int as an unsigned five-byte varint.
            ProtoAdapter.INT32.encodeWithTag(protoWriter, 9, placementConfig.refresh_interval);
            ProtoAdapter.INT32.encodeWithTag(protoWriter, 10, placementConfig.bid_floor);
            ProtoAdapter.BOOL.encodeWithTag(protoWriter, 11, placementConfig.playing_auto_load);
            ProtoAdapter.BOOL.encodeWithTag(protoWriter, 12, placementConfig.bid_bottom_line_switch);
            ProtoAdapter.UINT32.encodeWithTag(protoWriter, 13, placementConfig.bidding_timeout);
            ProtoAdapter.UINT32.encodeWithTag(protoWriter, 14, placementConfig.frequency_day);
            ProtoAdapter.UINT32.encodeWithTag(protoWriter, 15, placementConfig.frequency_hour);
            ProtoAdapter.UINT32.encodeWithTag(protoWriter, 16, placementConfig.frequency_secs);
            ProtoAdapter.UINT32.encodeWithTag(protoWriter, 17, placementConfig.fill_type);
            ProtoAdapter.BOOL.encodeWithTag(protoWriter, 18, placementConfig.enable_concurrency);
            ProtoAdapter.UINT32.encodeWithTag(protoWriter, 19, placementConfig.max_concurrent_count);
            ProtoAdapter.BOOL.encodeWithTag(protoWriter, 20, placementConfig.notify_bid_result_switch);
            ProtoAdapter.STRING.encodeWithTag(protoWriter, 21, placementConfig.notify_url);
            // Unknown bytes come last, after all known tags, so a decode followed by encode keeps
            // them but may move them behind the known fields.
            protoWriter.writeBytes(placementConfig.unknownFields());
        }

        /**
         * Adds up the same per-field sizes that encode writes, using the same tags and adapters,
         * plus the length of the unknown bytes. Any field added to or removed from encode must be
         * matched here.
         */
        @Override
        public int encodedSize(PlacementConfig placementConfig) {
            int abFlagSize = ProtoAdapter.UINT32.encodedSizeWithTag(1, placementConfig.ab_flag);
            int trafficWeightSize = ProtoAdapter.UINT32.encodedSizeWithTag(2, placementConfig.traffic_weight);
            int concurrentCountSize = ProtoAdapter.UINT32.encodedSizeWithTag(3, placementConfig.concurrent_count);
            // The size of an unpacked repeated field is the sum, over all elements, of tag size
            // plus varint size, and 0 for an empty list.
            int elementIdsSize = ProtoAdapter.UINT32.asRepeated().encodedSizeWithTag(4, placementConfig.element_ids);
            int loadTimeoutSize = ProtoAdapter.UINT32.encodedSizeWithTag(5, placementConfig.load_timeout);
            int experimentIdSize = ProtoAdapter.UINT32.encodedSizeWithTag(6, placementConfig.experiment_id);
            int typeSize = ProtoAdapter.UINT32.encodedSizeWithTag(7, placementConfig.type);
            int subExperimentIdSize = ProtoAdapter.UINT32.encodedSizeWithTag(8, placementConfig.sub_experiment_id);
            int refreshIntervalSize = ProtoAdapter.INT32.encodedSizeWithTag(9, placementConfig.refresh_interval);
            int bidFloorSize = ProtoAdapter.INT32.encodedSizeWithTag(10, placementConfig.bid_floor);
            int playingAutoLoadSize = ProtoAdapter.BOOL.encodedSizeWithTag(11, placementConfig.playing_auto_load);
            int bidBottomLineSwitchSize = ProtoAdapter.BOOL.encodedSizeWithTag(12, placementConfig.bid_bottom_line_switch);
            int biddingTimeoutSize = ProtoAdapter.UINT32.encodedSizeWithTag(13, placementConfig.bidding_timeout);
            int frequencyDaySize = ProtoAdapter.UINT32.encodedSizeWithTag(14, placementConfig.frequency_day);
            int frequencyHourSize = ProtoAdapter.UINT32.encodedSizeWithTag(15, placementConfig.frequency_hour);
            int frequencySecsSize = ProtoAdapter.UINT32.encodedSizeWithTag(16, placementConfig.frequency_secs);
            int fillTypeSize = ProtoAdapter.UINT32.encodedSizeWithTag(17, placementConfig.fill_type);
            int enableConcurrencySize = ProtoAdapter.BOOL.encodedSizeWithTag(18, placementConfig.enable_concurrency);
            int maxConcurrentCountSize = ProtoAdapter.UINT32.encodedSizeWithTag(19, placementConfig.max_concurrent_count);
            int notifyBidResultSwitchSize = ProtoAdapter.BOOL.encodedSizeWithTag(20, placementConfig.notify_bid_result_switch);
            // Only the grouping differs from the field order; integer addition gives the same
            // total in any order. A null field adds 0 because encodedSizeWithTag counts nothing
            // for it.
            return ProtoAdapter.STRING.encodedSizeWithTag(21, placementConfig.notify_url) + (notifyBidResultSwitchSize + (maxConcurrentCountSize + (enableConcurrencySize + (fillTypeSize + (frequencySecsSize + (frequencyHourSize + (frequencyDaySize + (biddingTimeoutSize + (bidBottomLineSwitchSize + (playingAutoLoadSize + (bidFloorSize + (refreshIntervalSize + (subExperimentIdSize + (typeSize + (experimentIdSize + (loadTimeoutSize + (elementIdsSize + (concurrentCountSize + (trafficWeightSize + abFlagSize))))))))))))))))))) + placementConfig.unknownFields().size();
        }

        /**
         * No field here is marked for redaction, so every field value is kept. The only change is
         * that the unknown bytes are dropped.
         */
        @Override
        public PlacementConfig redact(PlacementConfig placementConfig) {
            StrategyWaterFallBuilder strategyWaterFallBuilder = placementConfig.newBuilder();
            // Dropping the unknown bytes means the redacted copy no longer equals the original
            // whenever the original carried any.
            strategyWaterFallBuilder.clearUnknownFields();
            return strategyWaterFallBuilder.build();
        }
    }

}

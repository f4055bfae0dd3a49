/*
 * Defines an immutable Wire protobuf message with 29 tagged fields: lists of nested messages,
 * three string-keyed maps, single nested messages and nullable scalars. It comes with a mutable
 * Builder and a ProtoAdapter that turns a message into bytes and back. Decoding starts a Builder
 * at its defaults, fills it tag by tag, keeps any tags it does not recognise, and then calls
 * build. Encoding writes the known tags in ascending order, then the kept unknown bytes, and
 * encodedSize has to predict that exact length. newBuilder and redact work the other way, copying
 * a finished message back into a Builder, and CREATOR parcels through the same adapter.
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
 * Immutable protobuf message carrying tags 1 to 29. Adding a field means updating the field list,
 * every constructor, newBuilder, equals, hashCode, toString, Builder, build, decode, encode,
 * encodedSize and redact together, or messages stop round-tripping or comparing correctly.
 */
public final class Waterfall extends AndroidMessage<Waterfall, Waterfall.Builder> {
    /**
     * This is the single WaterfallAdapter instance. The full constructor hands it to the
     * superclass for every message, and CREATOR wraps it, so changing it changes both the wire
     * encoding and how a Waterfall is parcelled.
     */
    public static final ProtoAdapter<Waterfall> ADAPTER = new WaterfallAdapter();

    /**
     * This reads ADAPTER during static initialisation, so it must stay declared after ADAPTER;
     * otherwise it would be handed a null adapter. A parcel therefore carries the same bytes that
     * encode writes.
     */
    public static final Parcelable.Creator<Waterfall> CREATOR = AndroidMessage.newCreator(ADAPTER);

    /**
     * Java serialization version tag for this class, fixed at 0L. It is independent of the
     * protobuf field list, so adding or removing a tag does not change it.
     */
    public static final long serialVersionUID = 0L;

    /**
     * The Builder uses these for scalar defaults. The String defaults below are not read by the
     * Builder, which assigns "" literals, so changing them does not change what a new Builder
     * holds.
     */
    public static final Integer DEFAULT_SINGLE_CHANNEL_TIMEOUT = 0;

    /**
     * Builder default for tag 5. new Builder(), and therefore decode, start enable_ab_test at
     * false instead of null.
     */
    public static final Boolean DEFAULT_ENABLE_AB_TEST = false;

    /**
     * Builder default for tag 10, so a decoded message that lacks that tag reports
     * strategy_expire_timestamp as 0 rather than null.
     */
    public static final Integer DEFAULT_STRATEGY_EXPIRE_TIMESTAMP = 0;

    /**
     * Builder default for useMediation, tag 14. A decoded message without tag 14 reads false.
     */
    public static final Boolean DEFAULT_USE_MEDIATION = false;

    /**
     * Like the other Boolean defaults the Builder reads, this means a decoded message cannot tell
     * an absent tag 16 from one sent as false: both end up as false.
     */
    public static final Boolean DEFAULT_FORBID_PLUGIN_UPDATE = false;

    public static final Boolean DEFAULT_STRATEGY_REALTIME_REFRESH = false;

    public static final Boolean DEFAULT_CLIENT_BIDDING_SWITCH = false;

    /**
     * Builder default for time_type, tag 20, which travels as a signed int32.
     */
    public static final Integer DEFAULT_TIME_TYPE = 0;

    /**
     * Builder default for the int64 timestamp, tag 22. A decoded message without that tag holds
     * 0L.
     */
    public static final Long DEFAULT_TIMESTAMP = 0L;

    /**
     * Builder default for check_mask, tag 23. An absent tag 23 and an explicit 0 decode to the
     * same value.
     */
    public static final Integer DEFAULT_CHECK_MASK = 0;

    public static final String DEFAULT_EXTRA_TEXT = "";
    
    public static final Boolean DEFAULT_INCENTIVE_ABNORMAL_SHUTDOWN = false;

    public static final String DEFAULT_PRIVACY_URL = "";

    public static final String DEFAULT_RULE_ID = "";

    public static final String DEFAULT_RV_CALLBACK_URL = "";

    public static final String DEFAULT_MABC_URL = "";

    public static final String DEFAULT_STRATEGY_ID = "";

    public static final Boolean DEFAULT_IS_ENABLE_TRACKING_READY_LOG = false;

    public static final Boolean DEFAULT_REPORT_IMAGE = false;
    
    /**
     * Repeated tag 1. decode adds one MediationElement each time tag 1 appears, and encode writes
     * one tagged entry per list item, in list order.
     */
    @WireField(
            tag = 1,
            adapter = "com.renberix.sdk.models.MediationElement#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<MediationElement> elements;

    /**
     * Repeated tag 2, handled like elements but through MediationApp.ADAPTER. redact passes each
     * item through that adapter too.
     */
    @WireField(
            tag = 2,
            adapter = "com.renberix.sdk.models.MediationApp#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<MediationApp> apps;

    /**
     * Tags 3 and 10 are uint32 on the wire but held in a signed Integer. A value above
     * 2,147,483,647 cannot appear as a positive Integer, so callers comparing or doing arithmetic
     * should treat it as unsigned, for example with Integer.toUnsignedLong.
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer single_channel_timeout;

    /**
     * Repeated tag 4 of MediationChannel messages. redact replaces each item with
     * MediationChannel.ADAPTER's redacted form.
     */
    @WireField(
            tag = 4,
            adapter = "com.renberix.sdk.models.MediationChannel#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<MediationChannel> channels;

    /**
     * Tag 5 bool. It can be null when the message is built through a constructor, and starts as
     * false when built through the Builder or decode.
     */
    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean enable_ab_test;

    /**
     * Tag 6 nested message. decode, encode, encodedSize and redact handle it through
     * PlacementConfig.ADAPTER, and redact replaces it only when it is non-null.
     */
    @WireField(
            tag = 6,
            adapter = "com.renberix.sdk.models.StrategyWaterFall#ADAPTER"
    )
    public final PlacementConfig strategy_waterfall;

    /**
     * Tag 7 string. equals compares it through Internal.equals, so a null strategy_id and an empty
     * one are different values and two such messages are not equal.
     */
    @WireField(
            tag = 7,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String strategy_id;

    @WireField(
            tag = 8,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String rule_id;

    @WireField(
            tag = 9,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String rv_callback_url;

    @WireField(
            tag = 10,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer strategy_expire_timestamp;

    /**
     * Repeated string tag 11. The Builder fills it either through setTrackUrls or through decode,
     * which adds one string per tag-11 field it reads.
     */
    @WireField(
            tag = 11,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REPEATED
    )
    public final List<String> track_url;

    /**
     * Tag 12 nested message. It is redacted through TemplateSetting.ADAPTER and counted as 0 in
     * hashCode when null.
     */
    @WireField(
            tag = 12,
            adapter = "com.renberix.sdk.models.TemplateSetting#ADAPTER"
    )
    public final TemplateSetting template_setting;

    @WireField(
            tag = 13,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String privacy_url;

    @WireField(
            tag = 14,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean useMediation;

    /**
     * Tag 15 string-to-string map. On the wire each entry is its own tag-15 field carrying one key
     * and one value, which is why decode merges entries into the map instead of replacing the map.
     */
    @WireField(
            tag = 15,
            keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final Map<String, String> ssp_options;

    @WireField(
            tag = 16,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean forbidPluginUpdate;

    @WireField(
            tag = 17,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean strategy_realtime_refresh;

    @WireField(
            tag = 18,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean client_bidding_switch;

    /**
     * Tag 19 map with float values. Map equality compares values with Float.equals, so two NaN
     * values count as equal while 0.0f and -0.0f do not.
     */
    @WireField(
            tag = 19,
            keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
            adapter = "com.squareup.wire.ProtoAdapter#FLOAT"
    )
    public final Map<String, Float> currency_setting;

    /**
     * Tags 20 and 23 are signed int32. Under the protobuf varint rules a negative value encodes as
     * ten bytes, while 0 to 127 takes one.
     */
    @WireField(
            tag = 20,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer time_type;

    /**
     * Tag 21, a second string-to-string map. It has its own adapter instance,
     * custom_settingAdapter, built the same way as ssp_optionsAdapter.
     */
    @WireField(
            tag = 21,
            keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final Map<String, String> custom_setting;

    /**
     * Tag 22 int64 held in a Long. Under varint encoding a negative value takes ten bytes, the
     * same as a negative int32.
     */
    @WireField(
            tag = 22,
            adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long timestamp;

    @WireField(
            tag = 23,
            adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer check_mask;

    @WireField(
            tag = 24,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String mabc_url;

    /**
     * Tag 25 string. The Builder starts it at the literal "" and the Builder setter for it is
     * setExtraText.
     */
    @WireField(
            tag = 25,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String m;

    @WireField(
            tag = 26,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean incentive_abnormal_shutdown;

    @WireField(
            tag = 27,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean is_enable_tracking_ready_log;

    /**
     * Tag 28 nested message. It is the last of the three singular message fields that redact
     * passes through their own adapters.
     */
    @WireField(
            tag = 28,
            adapter = "com.renberix.sdk.models.MtElementInfo#ADAPTER"
    )
    public final MtElementInfo mt_channel;

    /**
     * Tag 29 bool and the highest tag this class models. decode stores any tag it does not list,
     * including anything above 29, as an unknown field.
     */
    @WireField(
            tag = 29,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean report_image;

    /**
     * Leaves report_image null, whereas a fresh Builder sets it to false. A message built here is
     * therefore not equal to one from new Builder() with the same other values.
     */
    public Waterfall(
            List<MediationElement> elements,
            List<MediationApp> apps,
            Integer single_channel_timeout,
            List<MediationChannel> channels,
            Boolean enable_ab_test,
            PlacementConfig strategy_waterfall,
            String strategy_id,
            String rule_id,
            String rv_callback_url,
            Integer strategy_expire_timestamp,
            List<String> track_url,
            TemplateSetting template_setting,
            String privacy_url,
            Boolean useMediation,
            Map<String, String> ssp_options,
            Boolean forbidPluginUpdate,
            Boolean strategy_realtime_refresh,
            Boolean client_bidding_switch,
            Map<String, Float> currency_setting,
            Integer time_type,
            Map<String, String> custom_setting,
            Long timestamp,
            Integer check_mask,
            String mabc_url,
            String m,
            Boolean incentive_abnormal_shutdown,
            Boolean is_enable_tracking_ready_log,
            MtElementInfo mt_channel
    ) {
        // Passes ByteString.EMPTY as the unknown fields. A message made here therefore carries no
        // unrecognised tags, and it can only equal another message that also has none.
        this(elements, apps, single_channel_timeout, channels, enable_ab_test, strategy_waterfall, strategy_id, rule_id, rv_callback_url, strategy_expire_timestamp, track_url, template_setting, privacy_url, useMediation, ssp_options, forbidPluginUpdate, strategy_realtime_refresh, client_bidding_switch, currency_setting, time_type, custom_setting, timestamp, check_mask, mabc_url, m, incentive_abnormal_shutdown, is_enable_tracking_ready_log, mt_channel, null, ByteString.EMPTY);
    }

    /**
     * Pass a typed ByteString as the last argument. A bare null literal in that position also
     * matches the Boolean report_image overload, and the call will not compile.
     */
    public Waterfall(
            List<MediationElement> elements,
            List<MediationApp> apps,
            Integer single_channel_timeout,
            List<MediationChannel> channels,
            Boolean enable_ab_test,
            PlacementConfig strategy_waterfall,
            String strategy_id,
            String rule_id,
            String rv_callback_url,
            Integer strategy_expire_timestamp,
            List<String> track_url,
            TemplateSetting template_setting,
            String privacy_url,
            Boolean useMediation,
            Map<String, String> ssp_options,
            Boolean forbidPluginUpdate,
            Boolean strategy_realtime_refresh,
            Boolean client_bidding_switch,
            Map<String, Float> currency_setting,
            Integer time_type,
            Map<String, String> custom_setting,
            Long timestamp,
            Integer check_mask,
            String mabc_url,
            String m,
            Boolean incentive_abnormal_shutdown,
            Boolean is_enable_tracking_ready_log,
            MtElementInfo mt_channel,
            ByteString unknownFields
    ) {
        // Delegates to the full constructor with report_image set to null and the caller's unknown
        // bytes kept.
        this(elements, apps, single_channel_timeout, channels, enable_ab_test, strategy_waterfall, strategy_id, rule_id, rv_callback_url, strategy_expire_timestamp, track_url, template_setting, privacy_url, useMediation, ssp_options, forbidPluginUpdate, strategy_realtime_refresh, client_bidding_switch, currency_setting, time_type, custom_setting, timestamp, check_mask, mabc_url, m, incentive_abnormal_shutdown, is_enable_tracking_ready_log, mt_channel, null, unknownFields);
    }

    /**
     * Covers all 29 known fields but no unknown bytes. The call below passes ByteString.EMPTY, so
     * re-encoding writes only the modelled tags.
     */
    public Waterfall(
            List<MediationElement> elements,
            List<MediationApp> apps,
            Integer single_channel_timeout,
            List<MediationChannel> channels,
            Boolean enable_ab_test,
            PlacementConfig strategy_waterfall,
            String strategy_id,
            String rule_id,
            String rv_callback_url,
            Integer strategy_expire_timestamp,
            List<String> track_url,
            TemplateSetting template_setting,
            String privacy_url,
            Boolean useMediation,
            Map<String, String> ssp_options,
            Boolean forbidPluginUpdate,
            Boolean strategy_realtime_refresh,
            Boolean client_bidding_switch,
            Map<String, Float> currency_setting,
            Integer time_type,
            Map<String, String> custom_setting,
            Long timestamp,
            Integer check_mask,
            String mabc_url,
            String m,
            Boolean incentive_abnormal_shutdown,
            Boolean is_enable_tracking_ready_log,
            MtElementInfo mt_channel,
            Boolean report_image
    ) {
        this(elements, apps, single_channel_timeout, channels, enable_ab_test, strategy_waterfall, strategy_id, rule_id, rv_callback_url, strategy_expire_timestamp, track_url, template_setting, privacy_url, useMediation, ssp_options, forbidPluginUpdate, strategy_realtime_refresh, client_bidding_switch, currency_setting, time_type, custom_setting, timestamp, check_mask, mabc_url, m, incentive_abnormal_shutdown, is_enable_tracking_ready_log, mt_channel, report_image, ByteString.EMPTY);
    }

    /**
     * Every other constructor and Builder.build end here. It is the only place the final fields
     * are assigned.
     */
    public Waterfall(
            List<MediationElement> elements,
            List<MediationApp> apps,
            Integer single_channel_timeout,
            List<MediationChannel> channels,
            Boolean enable_ab_test,
            PlacementConfig strategy_waterfall,
            String strategy_id,
            String rule_id,
            String rv_callback_url,
            Integer strategy_expire_timestamp,
            List<String> track_url,
            TemplateSetting template_setting,
            String privacy_url,
            Boolean useMediation,
            Map<String, String> ssp_options,
            Boolean forbidPluginUpdate,
            Boolean strategy_realtime_refresh,
            Boolean client_bidding_switch,
            Map<String, Float> currency_setting,
            Integer time_type,
            Map<String, String> custom_setting,
            Long timestamp,
            Integer check_mask,
            String mabc_url,
            String m,
            Boolean incentive_abnormal_shutdown,
            Boolean is_enable_tracking_ready_log,
            MtElementInfo mt_channel,
            Boolean report_image,
            ByteString unknownFields
    ) {
        // Registers ADAPTER and the unknown bytes with the superclass. unknownFields() later
        // returns these bytes for equals, hashCode, encode and newBuilder.
        super(ADAPTER, unknownFields);
        // equals, hashCode and toString call methods on the list and map fields without null
        // checks. These five lists and three maps must therefore be non-null after construction,
        // even when empty.
        this.elements = Internal.immutableCopyOf("elements", elements);
        this.apps = Internal.immutableCopyOf("apps", apps);
        // Scalars and nested messages are stored exactly as passed. A null stays null, is left out
        // of toString and counts as 0 in hashCode.
        this.single_channel_timeout = single_channel_timeout;
        this.channels = Internal.immutableCopyOf("channels", channels);
        this.enable_ab_test = enable_ab_test;
        this.strategy_waterfall = strategy_waterfall;
        this.strategy_id = strategy_id;
        this.rule_id = rule_id;
        this.rv_callback_url = rv_callback_url;
        this.strategy_expire_timestamp = strategy_expire_timestamp;
        this.track_url = Internal.immutableCopyOf("track_url", track_url);
        this.template_setting = template_setting;
        this.privacy_url = privacy_url;
        this.useMediation = useMediation;
        this.ssp_options = Internal.immutableCopyOf("ssp_options", ssp_options);
        this.forbidPluginUpdate = forbidPluginUpdate;
        this.strategy_realtime_refresh = strategy_realtime_refresh;
        this.client_bidding_switch = client_bidding_switch;
        this.currency_setting = Internal.immutableCopyOf("currency_setting", currency_setting);
        this.time_type = time_type;
        this.custom_setting = Internal.immutableCopyOf("custom_setting", custom_setting);
        this.timestamp = timestamp;
        this.check_mask = check_mask;
        this.mabc_url = mabc_url;
        this.m = m;
        this.incentive_abnormal_shutdown = incentive_abnormal_shutdown;
        this.is_enable_tracking_ready_log = is_enable_tracking_ready_log;
        this.mt_channel = mt_channel;
        // report_image is the last assignment. Because every field is final and set here, the
        // cached hash in hashCode stays valid for the life of the object.
        this.report_image = report_image;
    }

    /**
     * The returned builder holds the same field values and unknown fields, so build() on an
     * untouched builder yields a message equal to this one.
     */
    @Override
    public Builder newBuilder() {
        // Starts from a fresh Builder, then reassigns all 29 fields below, nulls included. A null
        // in this message therefore stays null in the copy rather than falling back to a Builder
        // default.
        Builder builder = new Builder();
        // Collections pass through Internal.copyOf, while scalars and nested messages are shared
        // as plain references. redact then edits builder.elements, builder.apps and
        // builder.channels on the builder side.
        builder.elements = Internal.copyOf("elements", elements);
        builder.apps = Internal.copyOf("apps", apps);
        builder.single_channel_timeout = single_channel_timeout;
        builder.channels = Internal.copyOf("channels", channels);
        builder.enable_ab_test = enable_ab_test;
        builder.strategy_waterfall = strategy_waterfall;
        builder.strategy_id = strategy_id;
        builder.rule_id = rule_id;
        builder.rv_callback_url = rv_callback_url;
        builder.strategy_expire_timestamp = strategy_expire_timestamp;
        builder.track_url = Internal.copyOf("track_url", track_url);
        builder.template_setting = template_setting;
        builder.privacy_url = privacy_url;
        builder.useMediation = useMediation;
        builder.ssp_options = Internal.copyOf("ssp_options", ssp_options);
        builder.forbidPluginUpdate = forbidPluginUpdate;
        builder.strategy_realtime_refresh = strategy_realtime_refresh;
        builder.client_bidding_switch = client_bidding_switch;
        builder.currency_setting = Internal.copyOf("currency_setting", currency_setting);
        builder.time_type = time_type;
        builder.custom_setting = Internal.copyOf("custom_setting", custom_setting);
        builder.timestamp = timestamp;
        builder.check_mask = check_mask;
        builder.mabc_url = mabc_url;
        builder.m = m;
        builder.incentive_abnormal_shutdown = incentive_abnormal_shutdown;
        builder.is_enable_tracking_ready_log = is_enable_tracking_ready_log;
        builder.mt_channel = mt_channel;
        // Copied as is. A message from the 28-field constructor, whose report_image is null, gives
        // a builder with null here, not the Builder default false.
        builder.report_image = report_image;
        // Unknown fields are carried over so that re-encoding a modified copy still writes tags
        // this class does not model.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        // Identity check first, so comparing a message with itself skips the field-by-field walk.
        if (other == this) {
            return true;
        } else if (!(other instanceof Waterfall)) {
            return false;
        } else {
            // Waterfall is final, so the instanceof test admits only Waterfall instances and
            // equality stays symmetric.
            Waterfall o = (Waterfall)other;
            // Unknown fields are compared first, so two messages with identical known fields but
            // different unrecognised tags are not equal. Collection fields are never null and use
            // equals directly. The nullable scalars and nested messages go through
            // Internal.equals.
            return this.unknownFields().equals(o.unknownFields())
                    && this.elements.equals(o.elements)
                    && this.apps.equals(o.apps)
                    && Internal.equals(this.single_channel_timeout, o.single_channel_timeout)
                    && this.channels.equals(o.channels)
                    && Internal.equals(this.enable_ab_test, o.enable_ab_test)
                    && Internal.equals(this.strategy_waterfall, o.strategy_waterfall)
                    && Internal.equals(this.strategy_id, o.strategy_id)
                    && Internal.equals(this.rule_id, o.rule_id)
                    && Internal.equals(this.rv_callback_url, o.rv_callback_url)
                    && Internal.equals(this.strategy_expire_timestamp, o.strategy_expire_timestamp)
                    && this.track_url.equals(o.track_url)
                    && Internal.equals(this.template_setting, o.template_setting)
                    && Internal.equals(this.privacy_url, o.privacy_url)
                    && Internal.equals(this.useMediation, o.useMediation)
                    && this.ssp_options.equals(o.ssp_options)
                    && Internal.equals(this.forbidPluginUpdate, o.forbidPluginUpdate)
                    && Internal.equals(this.strategy_realtime_refresh, o.strategy_realtime_refresh)
                    && Internal.equals(this.client_bidding_switch, o.client_bidding_switch)
                    && this.currency_setting.equals(o.currency_setting)
                    && Internal.equals(this.time_type, o.time_type)
                    && this.custom_setting.equals(o.custom_setting)
                    && Internal.equals(this.timestamp, o.timestamp)
                    && Internal.equals(this.check_mask, o.check_mask)
                    && Internal.equals(this.mabc_url, o.mabc_url)
                    && Internal.equals(this.m, o.m)
                    && Internal.equals(this.incentive_abnormal_shutdown, o.incentive_abnormal_shutdown)
                    && Internal.equals(this.is_enable_tracking_ready_log, o.is_enable_tracking_ready_log)
                    && Internal.equals(this.mt_channel, o.mt_channel)
                    && Internal.equals(this.report_image, o.report_image)
                    ;
        }
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, where 0 means not yet computed. A
        // message whose hash genuinely comes out as 0 is recomputed on every call, and the cache
        // is valid only because the fields are final.
        int result = super.hashCode;
        // Example: if the unknown fields hash to u, the first step below gives u*37 plus
        // elements.hashCode(), and each later field repeats that multiply-and-add. int overflow
        // wraps silently, which is harmless because equal messages still produce equal sums.
        if (result == 0) {
            result = this.unknownFields()
                    .hashCode();
            // This must cover exactly the fields compared in equals, in any order, to keep equal
            // messages hashing alike. A null scalar contributes 0.
            result = result * 37 + this.elements.hashCode();
            result = result * 37 + this.apps.hashCode();
            // Integer.hashCode is the value itself, so a single_channel_timeout of 3 adds exactly
            // 3 after the multiply by 37, and null adds 0.
            result = result * 37 + (this.single_channel_timeout != null ? this.single_channel_timeout.hashCode() : 0);
            result = result * 37 + this.channels.hashCode();
            // A Boolean contributes 1231 for true and 1237 for false, so null, false and true each
            // give a different step.
            result = result * 37 + (this.enable_ab_test != null ? this.enable_ab_test.hashCode() : 0);
            result = result * 37 + (this.strategy_waterfall != null ? this.strategy_waterfall.hashCode() : 0);
            result = result * 37 + (this.strategy_id != null ? this.strategy_id.hashCode() : 0);
            result = result * 37 + (this.rule_id != null ? this.rule_id.hashCode() : 0);
            result = result * 37 + (this.rv_callback_url != null ? this.rv_callback_url.hashCode() : 0);
            result = result * 37 + (this.strategy_expire_timestamp != null ? this.strategy_expire_timestamp.hashCode() : 0);
            result = result * 37 + this.track_url.hashCode();
            result = result * 37 + (this.template_setting != null ? this.template_setting.hashCode() : 0);
            result = result * 37 + (this.privacy_url != null ? this.privacy_url.hashCode() : 0);
            result = result * 37 + (this.useMediation != null ? this.useMediation.hashCode() : 0);
            result = result * 37 + this.ssp_options.hashCode();
            result = result * 37 + (this.forbidPluginUpdate != null ? this.forbidPluginUpdate.hashCode() : 0);
            result = result * 37 + (this.strategy_realtime_refresh != null ? this.strategy_realtime_refresh.hashCode() : 0);
            result = result * 37 + (this.client_bidding_switch != null ? this.client_bidding_switch.hashCode() : 0);
            result = result * 37 + this.currency_setting.hashCode();
            result = result * 37 + (this.time_type != null ? this.time_type.hashCode() : 0);
            result = result * 37 + this.custom_setting.hashCode();
            // Long.hashCode XORs the high and low 32-bit halves. For example, a timestamp of 1L
            // and one of 1L shifted left by 32 both contribute 1.
            result = result * 37 + (this.timestamp != null ? this.timestamp.hashCode() : 0);
            result = result * 37 + (this.check_mask != null ? this.check_mask.hashCode() : 0);
            result = result * 37 + (this.mabc_url != null ? this.mabc_url.hashCode() : 0);
            result = result * 37 + (this.m != null ? this.m.hashCode() : 0);
            result = result * 37 + (this.incentive_abnormal_shutdown != null ? this.incentive_abnormal_shutdown.hashCode() : 0);
            result = result * 37 + (this.is_enable_tracking_ready_log != null ? this.is_enable_tracking_ready_log.hashCode() : 0);
            result = result * 37 + (this.mt_channel != null ? this.mt_channel.hashCode() : 0);
            result = result * 37 + (this.report_image != null ? this.report_image.hashCode() : 0);
            // The cache is written only after the full sum is computed. A thread reading it at the
            // same time sees either 0 and recomputes, or the finished value, since int writes are
            // atomic in Java.
            super.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // A new local StringBuilder is used on every call, so calls on the same message from
        // different threads do not share a buffer.
        StringBuilder builder = new StringBuilder();
        // Empty collections and null scalars are omitted. Each part starts with ", " so the first
        // two characters can be replaced at the end.
        if (!this.elements.isEmpty()) {
            builder.append(", elements=").append(this.elements);
        }
        if (!this.apps.isEmpty()) {
            builder.append(", apps=").append(this.apps);
        }
        // A message from new Builder() has most scalars non-null at their defaults. Its text
        // therefore lists entries such as single_channel_timeout=0 and strategy_id= even when
        // nothing was set by hand.
        if (this.single_channel_timeout != null) {
            builder.append(", single_channel_timeout=").append(this.single_channel_timeout);
        }
        if (!this.channels.isEmpty()) {
            builder.append(", channels=").append(this.channels);
        }
        if (this.enable_ab_test != null) {
            builder.append(", enable_ab_test=").append(this.enable_ab_test);
        }
        if (this.strategy_waterfall != null) {
            builder.append(", strategy_waterfall=").append(this.strategy_waterfall);
        }
        if (this.strategy_id != null) {
            // Example: with strategy_id "s1" and everything else null or empty, this appends ",
            // strategy_id=s1", and the final replace turns it into "Waterfall{strategy_id=s1}".
            builder.append(", strategy_id=").append(this.strategy_id);
        }
        if (this.rule_id != null) {
            builder.append(", rule_id=").append(this.rule_id);
        }
        if (this.rv_callback_url != null) {
            // Strings are appended without quotes or escaping. An empty rv_callback_url prints as
            // "rv_callback_url=", and a value containing ", " can look like extra fields.
            builder.append(", rv_callback_url=").append(this.rv_callback_url);
        }
        if (this.strategy_expire_timestamp != null) {
            builder.append(", strategy_expire_timestamp=").append(this.strategy_expire_timestamp);
        }
        if (!this.track_url.isEmpty()) {
            builder.append(", track_url=").append(this.track_url);
        }
        if (this.template_setting != null) {
            builder.append(", template_setting=").append(this.template_setting);
        }
        if (this.privacy_url != null) {
            builder.append(", privacy_url=").append(this.privacy_url);
        }
        if (this.useMediation != null) {
            builder.append(", useMediation=").append(this.useMediation);
        }
        if (!this.ssp_options.isEmpty()) {
            builder.append(", ssp_options=").append(this.ssp_options);
        }
        if (this.forbidPluginUpdate != null) {
            builder.append(", forbidPluginUpdate=").append(this.forbidPluginUpdate);
        }
        if (this.strategy_realtime_refresh != null) {
            builder.append(", strategy_realtime_refresh=").append(this.strategy_realtime_refresh);
        }
        if (this.client_bidding_switch != null) {
            builder.append(", client_bidding_switch=").append(this.client_bidding_switch);
        }
        if (!this.currency_setting.isEmpty()) {
            builder.append(", currency_setting=").append(this.currency_setting);
        }
        if (this.time_type != null) {
            builder.append(", time_type=").append(this.time_type);
        }
        if (!this.custom_setting.isEmpty()) {
            builder.append(", custom_setting=").append(this.custom_setting);
        }
        if (this.timestamp != null) {
            builder.append(", timestamp=").append(this.timestamp);
        }
        if (this.check_mask != null) {
            builder.append(", check_mask=").append(this.check_mask);
        }
        if (this.mabc_url != null) {
            builder.append(", mabc_url=").append(this.mabc_url);
        }
        if (this.m != null) {
            builder.append(", m=").append(this.m);
        }
        if (this.incentive_abnormal_shutdown != null) {
            builder.append(", incentive_abnormal_shutdown=").append(this.incentive_abnormal_shutdown);
        }
        if (this.is_enable_tracking_ready_log != null) {
            builder.append(", is_enable_tracking_ready_log=").append(this.is_enable_tracking_ready_log);
        }
        if (this.mt_channel != null) {
            builder.append(", mt_channel=").append(this.mt_channel);
        }
        // report_image is the last part appended, so when it is non-null it sits just before the
        // closing brace.
        if (this.report_image != null) {
            builder.append(", report_image=").append(this.report_image);
        }
        // This swaps the leading ", " for the opening text. With every field empty or null the
        // builder is empty, replace clamps to length 0, and the result is "Waterfall{}".
        return builder.replace(0, 2, "Waterfall{")
                .append('}')
                .toString();
    }

    /**
     * Mutable and not synchronised. Fields are public, so decode writes them directly, and the
     * setters below are only a chained convenience.
     */
    public static final class Builder extends Message.Builder<Waterfall, Builder> {
        /**
         * decode calls add on this list directly, so it must be non-null and accept additions
         * whenever the adapter fills this builder. new Builder() supplies such a list.
         */
        public List<MediationElement> elements;

        public List<MediationApp> apps;

        public Integer single_channel_timeout;

        public List<MediationChannel> channels;

        public Boolean enable_ab_test;

        public PlacementConfig strategy_waterfall;

        public String strategy_id;

        public String rule_id;

        public String rv_callback_url;

        public Integer strategy_expire_timestamp;

        public List<String> track_url;

        public TemplateSetting template_setting;

        public String privacy_url;

        public Boolean useMediation;

        /**
         * decode calls putAll on this map, so it carries the same requirement as the lists:
         * non-null and open to additions while decoding.
         */
        public Map<String, String> ssp_options;

        public Boolean forbidPluginUpdate;

        public Boolean strategy_realtime_refresh;

        public Boolean client_bidding_switch;

        public Map<String, Float> currency_setting;

        public Integer time_type;

        public Map<String, String> custom_setting;

        public Long timestamp;

        public Integer check_mask;

        public String mabc_url;

        public String m;

        public Boolean incentive_abnormal_shutdown;

        public Boolean is_enable_tracking_ready_log;

        public MtElementInfo mt_channel;

        /**
         * Builder field for tag 29, started at false by the constructor below.
         */
        public Boolean report_image;

        /**
         * Lists and maps start empty and mutable because decode appends to them. Numeric and
         * Boolean fields start at their DEFAULT constants. strategy_waterfall, template_setting,
         * mt_channel, incentive_abnormal_shutdown and is_enable_tracking_ready_log are not set
         * here and stay null until assigned.
         */
        public Builder() {
            this.elements = Internal.newMutableList();
            this.apps = Internal.newMutableList();
            this.single_channel_timeout = DEFAULT_SINGLE_CHANNEL_TIMEOUT;
            this.channels = Internal.newMutableList();
            this.enable_ab_test = DEFAULT_ENABLE_AB_TEST;
            // A decoded message missing tag 7, 8, 9, 13, 24 or 25 ends up with "" in that field,
            // not null, because decode starts from this Builder.
            this.strategy_id = "";
            this.rule_id = "";
            this.rv_callback_url = "";
            this.strategy_expire_timestamp = DEFAULT_STRATEGY_EXPIRE_TIMESTAMP;
            this.track_url = Internal.newMutableList();
            this.privacy_url = "";
            this.useMediation = DEFAULT_USE_MEDIATION;
            this.ssp_options = Internal.newMutableMap();
            this.forbidPluginUpdate = DEFAULT_FORBID_PLUGIN_UPDATE;
            this.strategy_realtime_refresh = DEFAULT_STRATEGY_REALTIME_REFRESH;
            this.client_bidding_switch = DEFAULT_CLIENT_BIDDING_SWITCH;
            this.currency_setting = Internal.newMutableMap();
            this.time_type = DEFAULT_TIME_TYPE;
            this.custom_setting = Internal.newMutableMap();
            this.timestamp = DEFAULT_TIMESTAMP;
            this.check_mask = DEFAULT_CHECK_MASK;
            this.mabc_url = "";
            this.m = "";
            // Because of this default, a decoded message that lacks tag 29 reads false, the same
            // as one that carried false.
            this.report_image = DEFAULT_REPORT_IMAGE;
        }

        /**
         * The caller's list object is stored as given, so changes the caller makes before build()
         * are seen by this builder. The same holds for the other collection setters.
         */
        public Builder setElements(List<MediationElement> elements) {
            // Collection setters run a check before keeping the reference, whereas the scalar and
            // message setters below store whatever they are given, including null.
            Internal.checkElementsNotNull(elements);
            this.elements = elements;
            return this;
        }

        public Builder setApps(List<MediationApp> apps) {
            Internal.checkElementsNotNull(apps);
            this.apps = apps;
            return this;
        }

        public Builder setSingleChannelTimeout(Integer single_channel_timeout) {
            // null is accepted here and carried through build. The built message then leaves
            // single_channel_timeout out of toString and counts it as 0 in hashCode.
            this.single_channel_timeout = single_channel_timeout;
            return this;
        }

        public Builder setChannels(List<MediationChannel> channels) {
            Internal.checkElementsNotNull(channels);
            this.channels = channels;
            return this;
        }

        public Builder setEnableAbTest(Boolean enable_ab_test) {
            this.enable_ab_test = enable_ab_test;
            return this;
        }

        public Builder setStrategyWaterfall(PlacementConfig strategy_waterfall) {
            this.strategy_waterfall = strategy_waterfall;
            return this;
        }

        public Builder setStrategyId(String strategy_id) {
            // Setting null overrides the "" default. build then produces a message whose
            // strategy_id is null, which is not equal to a decoded message that simply lacked tag
            // 7.
            this.strategy_id = strategy_id;
            return this;
        }

        public Builder setRuleId(String rule_id) {
            this.rule_id = rule_id;
            return this;
        }

        public Builder setRvCallbackUrl(String rv_callback_url) {
            this.rv_callback_url = rv_callback_url;
            return this;
        }

        public Builder setStrategyExpireTimestamp(Integer strategy_expire_timestamp) {
            this.strategy_expire_timestamp = strategy_expire_timestamp;
            return this;
        }

        public Builder setTrackUrls(List<String> track_urls) {
            Internal.checkElementsNotNull(track_urls);
            // Replaces the builder's list, dropping anything decode or an earlier call had added
            // to the previous list.
            this.track_url = track_urls;
            return this;
        }

        public Builder setTemplateSetting(TemplateSetting template_setting) {
            this.template_setting = template_setting;
            return this;
        }

        public Builder setPrivacyUrl(String privacy_url) {
            this.privacy_url = privacy_url;
            return this;
        }

        public Builder setUseMediation(Boolean useMediation) {
            this.useMediation = useMediation;
            return this;
        }

        public Builder setSspOptions(Map<String, String> ssp_options) {
            // Replaces the whole map. To add a single entry while keeping the others, put it into
            // builder.ssp_options directly.
            Internal.checkElementsNotNull(ssp_options);
            this.ssp_options = ssp_options;
            return this;
        }

        public Builder setForbidPluginUpdate(Boolean forbidPluginUpdate) {
            this.forbidPluginUpdate = forbidPluginUpdate;
            return this;
        }

        public Builder setStrategyRealtimeRefresh(Boolean strategy_realtime_refresh) {
            this.strategy_realtime_refresh = strategy_realtime_refresh;
            return this;
        }

        public Builder setClientBiddingSwitch(Boolean client_bidding_switch) {
            this.client_bidding_switch = client_bidding_switch;
            return this;
        }

        public Builder setCurrencySetting(Map<String, Float> currency_setting) {
            // Replaces the currency map as a whole. The entries already decoded into the old map
            // are not merged in.
            Internal.checkElementsNotNull(currency_setting);
            this.currency_setting = currency_setting;
            return this;
        }

        public Builder setTimeType(Integer time_type) {
            this.time_type = time_type;
            return this;
        }

        public Builder setCustomSetting(Map<String, String> custom_setting) {
            Internal.checkElementsNotNull(custom_setting);
            this.custom_setting = custom_setting;
            return this;
        }

        public Builder setTimestamp(Long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder setCheckMask(Integer check_mask) {
            this.check_mask = check_mask;
            return this;
        }

        public Builder setMabcUrl(String mabc_url) {
            this.mabc_url = mabc_url;
            return this;
        }

        /**
         * Writes field m, tag 25.
         */
        public Builder setExtraText(String extra_text) {
            this.m = extra_text;
            return this;
        }

        public Builder setIncentiveAbnormalShutdown(Boolean incentive_abnormal_shutdown) {
            this.incentive_abnormal_shutdown = incentive_abnormal_shutdown;
            return this;
        }

        public Builder setIsEnableTrackingReadyLog(Boolean is_enable_tracking_ready_log) {
            this.is_enable_tracking_ready_log = is_enable_tracking_ready_log;
            return this;
        }

        public Builder setMtChannel(MtElementInfo mt_channel) {
            this.mt_channel = mt_channel;
            return this;
        }

        public Builder setReportImage(Boolean report_image) {
            // Overrides the false default. Passing null makes the built message carry no
            // report_image value at all.
            this.report_image = report_image;
            return this;
        }

        /**
         * Unknown fields collected through addUnknownField are passed in, so decode and newBuilder
         * keep them.
         */
        @Override
        public Waterfall build() {
            // Arguments are positional and several neighbours share a type, such as the three
            // Strings strategy_id, rule_id and rv_callback_url. A swapped pair would still
            // compile, so the order must match the full constructor exactly.
            return new Waterfall(
                    elements,
                    apps,
                    single_channel_timeout,
                    channels,
                    enable_ab_test,
                    strategy_waterfall,
                    strategy_id,
                    rule_id,
                    rv_callback_url,
                    strategy_expire_timestamp,
                    track_url,
                    template_setting,
                    privacy_url,
                    useMediation,
                    ssp_options,
                    forbidPluginUpdate,
                    strategy_realtime_refresh,
                    client_bidding_switch,
                    currency_setting,
                    time_type,
                    custom_setting,
                    timestamp,
                    check_mask,
                    mabc_url,
                    m,
                    incentive_abnormal_shutdown,
                    is_enable_tracking_ready_log,
                    mt_channel,
                    report_image,
                    buildUnknownFields()
            );
        }
    }

    /**
     * Reads and writes Waterfall in protobuf wire format. encode and encodedSize must list the same
     * fields with the same tags and adapters, or the declared length will not match the bytes
     * written.
     */
    public static final class WaterfallAdapter extends ProtoAdapter<Waterfall> {

        public final ProtoAdapter<Map<String, String>> ssp_optionsAdapter;

        public final ProtoAdapter<Map<String, Float>> currency_settingAdapter;

        public final ProtoAdapter<Map<String, String>> custom_settingAdapter;

        /**
         * Runs when ADAPTER is initialised. It builds the three map adapters the message class
         * uses through ADAPTER.
         */
        public WaterfallAdapter() {
            // LENGTH_DELIMITED means a Waterfall nested inside another message is written as a
            // length prefix followed by the bytes encode produces. encodedSize supplies that
            // prefix value.
            super(FieldEncoding.LENGTH_DELIMITED, Waterfall.class);
            // Map adapters are built once per adapter instance and reused by decode, encode and
            // encodedSize.
            this.ssp_optionsAdapter = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING);
            // FLOAT values are fixed 32-bit on the wire. Each currency_setting entry therefore
            // spends five bytes on its value part: one key byte plus four data bytes.
            this.currency_settingAdapter = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.FLOAT);
            this.custom_settingAdapter = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING);
        }

        /**
         * Fields absent from the input keep Builder defaults. A missing tag 3 gives
         * single_channel_timeout 0, while a missing tag 26 leaves incentive_abnormal_shutdown
         * null.
         */
        @Override
        public Waterfall decode(ProtoReader reader) throws IOException {
            // Decoding into the same Builder that callers use means decoded messages and
            // hand-built messages share defaults and go through the same build path.
            Builder builder = new Builder();
            // The token from beginMessage must be passed to the matching endMessage below. Both
            // calls must stay paired around the tag loop.
            long token = reader.beginMessage();
            int tag;
            // nextTag returns -1 at the end of this message, which ends the loop.
            while ((tag = reader.nextTag()) != -1) {
                // Each case reads exactly that field's value before the next nextTag call.
                // Skipping the read would leave the reader inside the field and misalign every
                // later tag.
                switch (tag) {
                    // Repeated tags 1, 2, 4 and 11 append, so the list order is the order the
                    // entries appear in the input.
                    case 1: builder.elements.add(MediationElement.ADAPTER.decode(reader)); break;
                    case 2: builder.apps.add(MediationApp.ADAPTER.decode(reader)); break;
                    // For singular fields a later occurrence of the same tag overwrites the
                    // earlier one. For example, tag 3 sent as 5 and then 9 leaves 9.
                    case 3: builder.single_channel_timeout = ProtoAdapter.UINT32.decode(reader); break;
                    case 4: builder.channels.add(MediationChannel.ADAPTER.decode(reader)); break;
                    // Tags 5, 14, 16, 17, 18, 26, 27 and 29 share the BOOL adapter. Each is
                    // singular, so if a tag repeats, the last value read wins.
                    case 5: builder.enable_ab_test = ProtoAdapter.BOOL.decode(reader); break;
                    // A nested message sent twice replaces the earlier one rather than combining
                    // its fields.
                    case 6: builder.strategy_waterfall = PlacementConfig.ADAPTER.decode(reader); break;
                    case 7: builder.strategy_id = ProtoAdapter.STRING.decode(reader); break;
                    case 8: builder.rule_id = ProtoAdapter.STRING.decode(reader); break;
                    case 9: builder.rv_callback_url = ProtoAdapter.STRING.decode(reader); break;
                    case 10: builder.strategy_expire_timestamp = ProtoAdapter.UINT32.decode(reader); break;
                    // A string is added even when it is empty, so an empty tag-11 field adds "" to
                    // track_url.
                    case 11: builder.track_url.add(ProtoAdapter.STRING.decode(reader)); break;
                    case 12: builder.template_setting = TemplateSetting.ADAPTER.decode(reader); break;
                    case 13: builder.privacy_url = ProtoAdapter.STRING.decode(reader); break;
                    case 14: builder.useMediation = ProtoAdapter.BOOL.decode(reader); break;
                    // Map entries accumulate across occurrences of the tag. A key seen again
                    // replaces its earlier value, following Map.putAll.
                    case 15: builder.ssp_options.putAll(this.ssp_optionsAdapter.decode(reader)); break;
                    case 16: builder.forbidPluginUpdate = ProtoAdapter.BOOL.decode(reader); break;
                    case 17: builder.strategy_realtime_refresh = ProtoAdapter.BOOL.decode(reader); break;
                    case 18: builder.client_bidding_switch = ProtoAdapter.BOOL.decode(reader); break;
                    // Same merge rule as tag 15, but the map adapter decodes Float values.
                    case 19: builder.currency_setting.putAll(this.currency_settingAdapter.decode(reader)); break;
                    case 20: builder.time_type = ProtoAdapter.INT32.decode(reader); break;
                    case 21: builder.custom_setting.putAll(this.custom_settingAdapter.decode(reader)); break;
                    // Tag 22 is the only 64-bit field here, and it is read as INT64 into a Long.
                    case 22: builder.timestamp = ProtoAdapter.INT64.decode(reader); break;
                    case 23: builder.check_mask = ProtoAdapter.INT32.decode(reader); break;
                    case 24: builder.mabc_url = ProtoAdapter.STRING.decode(reader); break;
                    case 25: builder.m = ProtoAdapter.STRING.decode(reader); break;
                    case 26: builder.incentive_abnormal_shutdown = ProtoAdapter.BOOL.decode(reader); break;
                    case 27: builder.is_enable_tracking_ready_log = ProtoAdapter.BOOL.decode(reader); break;
                    case 28: builder.mt_channel = MtElementInfo.ADAPTER.decode(reader); break;
                    case 29: builder.report_image = ProtoAdapter.BOOL.decode(reader); break;
                    // Unrecognised tags are read with the adapter for their wire type and stored
                    // as unknown fields. Input from a newer schema therefore still decodes and
                    // re-encodes without loss.
                    default: {
                        // Finds the wire type of the pending field so that the matching raw
                        // adapter can read exactly that value, whatever the unrecognised tag is.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter()
                                .decode(reader);
                        // Stored together with its tag and encoding. build hands it to the
                        // message, and encode later writes it back after the known fields.
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            // builder.build() runs only after the whole message has been consumed.
            reader.endMessage(token);
            // Decoding can only return a message once endMessage has accepted the token, so a
            // reader left mid-message yields no message.
            return builder.build();
        }

        /**
         * Fields are written in ascending tag order, and unknown fields come last as raw bytes, so
         * an unchanged message re-encodes with its unrecognised data kept.
         */
        @Override
        public void encode(ProtoWriter writer, Waterfall value) throws IOException {
            // A repeated adapter writes one tagged entry per item, in list order. An empty list
            // adds no bytes.
            MediationElement.ADAPTER.asRepeated()
                    .encodeWithTag(writer, 1, value.elements);
            MediationApp.ADAPTER.asRepeated()
                    .encodeWithTag(writer, 2, value.apps);
            // Scalars are handed over as stored, nulls included. Any null handling is left to
            // ProtoAdapter.encodeWithTag.
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.single_channel_timeout);
            MediationChannel.ADAPTER.asRepeated()
                    .encodeWithTag(writer, 4, value.channels);
            ProtoAdapter.BOOL.encodeWithTag(writer, 5, value.enable_ab_test);
            PlacementConfig.ADAPTER.encodeWithTag(writer, 6, value.strategy_waterfall);
            ProtoAdapter.STRING.encodeWithTag(writer, 7, value.strategy_id);
            ProtoAdapter.STRING.encodeWithTag(writer, 8, value.rule_id);
            ProtoAdapter.STRING.encodeWithTag(writer, 9, value.rv_callback_url);
            ProtoAdapter.UINT32.encodeWithTag(writer, 10, value.strategy_expire_timestamp);
            ProtoAdapter.STRING.asRepeated()
                    .encodeWithTag(writer, 11, value.track_url);
            TemplateSetting.ADAPTER.encodeWithTag(writer, 12, value.template_setting);
            ProtoAdapter.STRING.encodeWithTag(writer, 13, value.privacy_url);
            ProtoAdapter.BOOL.encodeWithTag(writer, 14, value.useMediation);
            // The map adapter writes each key and its value as a separate tag-15 entry, the form
            // decode merges back with putAll.
            this.ssp_optionsAdapter.encodeWithTag(writer, 15, value.ssp_options);
            ProtoAdapter.BOOL.encodeWithTag(writer, 16, value.forbidPluginUpdate);
            ProtoAdapter.BOOL.encodeWithTag(writer, 17, value.strategy_realtime_refresh);
            ProtoAdapter.BOOL.encodeWithTag(writer, 18, value.client_bidding_switch);
            this.currency_settingAdapter.encodeWithTag(writer, 19, value.currency_setting);
            ProtoAdapter.INT32.encodeWithTag(writer, 20, value.time_type);
            this.custom_settingAdapter.encodeWithTag(writer, 21, value.custom_setting);
            ProtoAdapter.INT64.encodeWithTag(writer, 22, value.timestamp);
            ProtoAdapter.INT32.encodeWithTag(writer, 23, value.check_mask);
            ProtoAdapter.STRING.encodeWithTag(writer, 24, value.mabc_url);
            ProtoAdapter.STRING.encodeWithTag(writer, 25, value.m);
            ProtoAdapter.BOOL.encodeWithTag(writer, 26, value.incentive_abnormal_shutdown);
            ProtoAdapter.BOOL.encodeWithTag(writer, 27, value.is_enable_tracking_ready_log);
            MtElementInfo.ADAPTER.encodeWithTag(writer, 28, value.mt_channel);
            ProtoAdapter.BOOL.encodeWithTag(writer, 29, value.report_image);
            // The unknown bytes were stored already framed with their own tags, so they are
            // appended verbatim with no extra tag.
            writer.writeBytes(value.unknownFields());
        }

        /**
         * This must return exactly the number of bytes encode writes for the same value, including
         * the unknown-field bytes added at the end.
         */
        @Override
        public int encodedSize(Waterfall value) {
            // Each term is the key size plus the value size. Example: enable_ab_test false at tag
            // 5 costs 2 bytes, one for the key and one for the value. forbidPluginUpdate at tag 16
            // costs 3, because the key varint for tags 16 and up needs a second byte.
            return MediationElement.ADAPTER.asRepeated()
                    .encodedSizeWithTag(1, value.elements)
                    + MediationApp.ADAPTER.asRepeated()
                    .encodedSizeWithTag(2, value.apps)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.single_channel_timeout)
                    + MediationChannel.ADAPTER.asRepeated()
                    .encodedSizeWithTag(4, value.channels)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(5, value.enable_ab_test)
                    + PlacementConfig.ADAPTER.encodedSizeWithTag(6, value.strategy_waterfall)
                    + ProtoAdapter.STRING.encodedSizeWithTag(7, value.strategy_id)
                    + ProtoAdapter.STRING.encodedSizeWithTag(8, value.rule_id)
                    + ProtoAdapter.STRING.encodedSizeWithTag(9, value.rv_callback_url)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(10, value.strategy_expire_timestamp)
                    + ProtoAdapter.STRING.asRepeated()
                    .encodedSizeWithTag(11, value.track_url)
                    + TemplateSetting.ADAPTER.encodedSizeWithTag(12, value.template_setting)
                    + ProtoAdapter.STRING.encodedSizeWithTag(13, value.privacy_url)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(14, value.useMediation)
                    + this.ssp_optionsAdapter.encodedSizeWithTag(15, value.ssp_options)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(16, value.forbidPluginUpdate)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(17, value.strategy_realtime_refresh)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(18, value.client_bidding_switch)
                    + this.currency_settingAdapter.encodedSizeWithTag(19, value.currency_setting)
                    + ProtoAdapter.INT32.encodedSizeWithTag(20, value.time_type)
                    + this.custom_settingAdapter.encodedSizeWithTag(21, value.custom_setting)
                    + ProtoAdapter.INT64.encodedSizeWithTag(22, value.timestamp)
                    + ProtoAdapter.INT32.encodedSizeWithTag(23, value.check_mask)
                    + ProtoAdapter.STRING.encodedSizeWithTag(24, value.mabc_url)
                    + ProtoAdapter.STRING.encodedSizeWithTag(25, value.m)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(26, value.incentive_abnormal_shutdown)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(27, value.is_enable_tracking_ready_log)
                    + MtElementInfo.ADAPTER.encodedSizeWithTag(28, value.mt_channel)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(29, value.report_image)
                    + value.unknownFields().size();
        }

        /**
         * Only nested messages are redacted here, in the three repeated lists and the three
         * singular message fields. Scalars and the three maps are kept as they are. Unknown fields
         * are dropped because their contents cannot be inspected.
         */
        @Override
        public Waterfall redact(Waterfall value) {
            // newBuilder copies every field, nulls and scalars included. The redacted message
            // therefore differs from the input only in its nested messages and its unknown fields.
            Builder builder = value.newBuilder();
            // This works on the builder's lists from newBuilder, leaving the original message's
            // lists untouched, which keeps the input message unchanged.
            Internal.redactElements(builder.elements, MediationElement.ADAPTER);
            Internal.redactElements(builder.apps, MediationApp.ADAPTER);
            Internal.redactElements(builder.channels, MediationChannel.ADAPTER);
            // The null checks are needed because these three fields have no Builder default and
            // may be unset.
            if (builder.strategy_waterfall != null) builder.strategy_waterfall = PlacementConfig.ADAPTER.redact(builder.strategy_waterfall);
            // Each redacted copy is assigned back to the builder field rather than changing the
            // nested message that the input still refers to.
            if (builder.template_setting != null) builder.template_setting = TemplateSetting.ADAPTER.redact(builder.template_setting);
            if (builder.mt_channel != null) builder.mt_channel = MtElementInfo.ADAPTER.redact(builder.mt_channel);
            builder.clearUnknownFields();
            // Builds a new message from the edited builder. The value passed in is returned to no
            // one and keeps its own fields.
            return builder.build();
        }
    }
}

/*
 * Holds the SDK's common settings as an immutable Wire protobuf message that can also be passed
 * through Android Parcels via CREATOR. Values arrive either through CommonConfigBuilder, whose
 * fields start at the DEFAULT_ constants, or through CommonConfigAdapter.decode, which reads
 * tagged fields from a ProtoReader into a fresh builder and then calls build. encode and
 * encodedSize write and measure the same fields in the same tag order. Unrecognised tags are kept
 * as unknown fields, so they survive a decode-then-encode round trip. newBuilder copies a message
 * back into a builder for edits, and redact uses it to rebuild a copy with the nested messages
 * redacted and the unknown fields dropped.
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

public final class CommonConfig extends AndroidMessage<CommonConfig, CommonConfig.CommonConfigBuilder> {
    /**
     * Set in the static block, which builds CREATOR from this same adapter instance; every
     * constructor passes it to the superclass through the full constructor.
     */
    public static final ProtoAdapter<CommonConfig> ADAPTER;

    public static final Parcelable.Creator<CommonConfig> CREATOR;

    public static final Integer DEFAULT_CONFIG_REFRESH = 0;

    public static final Boolean DEFAULT_DISABLE_UP_LOCATION = false;

    public static final Boolean DEFAULT_ENABLE_DEBUG_LEVEL = false;

    public static final Boolean DEFAULT_IS_GDPR_REGION = false;

    /**
     * Assigned in the static block from DEFAULT_CONFIG_REFRESH, so its value is 0; the two
     * tracking defaults below chain from it and are 0 as well.
     */
    public static final Integer DEFAULT_LOAD_INTERVAL;

    public static final Boolean DEFAULT_LOG_ENC = false;

    /**
     * These are builder start values, not message defaults: a decoded message with no tag 4, 5 or
     * 9 gets 100, 3 or 900 from the builder rather than null.
     */
    public static final Integer DEFAULT_MAX_SEND_LOG_RECORDS = 100;

    public static final Integer DEFAULT_READY_EXPIRE_TIMESTAMP = 900;

    public static final Integer DEFAULT_SEND_LOG_INTERVAL = 3;

    public static final Integer DEFAULT_TRACKING_EXPIRATION_TIME;

    public static final Integer DEFAULT_TRACKING_RETRY_INTERVAL;

    public static final long serialVersionUID = 0L;

    /**
     * Each tag number is the wire identity of its field: decode's switch, encode and encodedSize
     * must all use the same number. No field declares tag 8, so input carrying it ends up among
     * the unknown fields.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 2)
    public final Integer configRefresh;

    @WireField(adapter = "com.renberix.sdk.models.CommonEndpointsConfig#ADAPTER", tag = 1)
    public final CommonEndpointsConfig endpoints;

    /**
     * Repeated field: decode appends one element for each tag-6 entry it meets, keeping input
     * order.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REPEATED, tag = 6)
    public final List<Integer> dclogBlacklist;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#BOOL", tag = 11)
    public final Boolean disableUpLocation;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#BOOL", tag = 7)
    public final Boolean enableDebugLevel;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#BOOL", tag = 3)
    public final Boolean isGdprRegion;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 10)
    public final Integer loadInterval;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#BOOL", tag = 12)
    public final Boolean logEnc;

    /**
     * Nested message under the highest tag, 15; redact replaces it with its own adapter's redacted
     * form.
     */
    @WireField(adapter = "com.renberix.sdk.models.MaterialInspectionSdkConfig#ADAPTER", tag = 15)
    public final MaterialInspectionSdkConfig materialInspectionSdkConfig;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 4)
    public final Integer maxSendLogRecords;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 9)
    public final Integer readyExpireTimestamp;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 5)
    public final Integer sendLogInterval;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 13)
    public final Integer trackingExpirationTime;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 14)
    public final Integer trackingRetryInterval;

    /**
     * Leaves materialInspectionSdkConfig null and attaches empty unknown fields.
     */
    public CommonConfig(CommonEndpointsConfig endpoints, Integer configRefresh, Boolean isGdprRegion, Integer maxSendLogRecords, Integer sendLogInterval, List<Integer> dclogBlacklist, Boolean enableDebugLevel, Integer readyExpireTimestamp, Integer loadInterval, Boolean disableUpLocation, Boolean logEnc, Integer trackingExpirationTime, Integer trackingRetryInterval) {
        this(endpoints, configRefresh, isGdprRegion, maxSendLogRecords, sendLogInterval, dclogBlacklist, enableDebugLevel, readyExpireTimestamp, loadInterval, disableUpLocation, logEnc, trackingExpirationTime, trackingRetryInterval, null, ByteString.EMPTY);
    }

    /**
     * Same as the full constructor, with ByteString.EMPTY as the unknown fields.
     */
    public CommonConfig(CommonEndpointsConfig endpoints, Integer configRefresh, Boolean isGdprRegion, Integer maxSendLogRecords, Integer sendLogInterval, List<Integer> dclogBlacklist, Boolean enableDebugLevel, Integer readyExpireTimestamp, Integer loadInterval, Boolean disableUpLocation, Boolean logEnc, Integer trackingExpirationTime, Integer trackingRetryInterval, MaterialInspectionSdkConfig materialInspectionSdkConfig) {
        this(endpoints, configRefresh, isGdprRegion, maxSendLogRecords, sendLogInterval, dclogBlacklist, enableDebugLevel, readyExpireTimestamp, loadInterval, disableUpLocation, logEnc, trackingExpirationTime, trackingRetryInterval, materialInspectionSdkConfig, ByteString.EMPTY);
    }

    /**
     * The other constructors and CommonConfigBuilder.build all end here. Unlike the builder, this
     * applies no defaults, so any boxed field passed as null stays null in the message.
     */
    public CommonConfig(CommonEndpointsConfig endpoints, Integer configRefresh, Boolean isGdprRegion, Integer maxSendLogRecords, Integer sendLogInterval, List<Integer> dclogBlacklist, Boolean enableDebugLevel, Integer readyExpireTimestamp, Integer loadInterval, Boolean disableUpLocation, Boolean logEnc, Integer trackingExpirationTime, Integer trackingRetryInterval, MaterialInspectionSdkConfig materialInspectionSdkConfig, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.endpoints = endpoints;
        this.configRefresh = configRefresh;
        this.isGdprRegion = isGdprRegion;
        this.maxSendLogRecords = maxSendLogRecords;
        this.sendLogInterval = sendLogInterval;
        // The list is stored through Internal.immutableCopyOf, so later edits to the builder's or
        // the caller's list do not reach this message.
        this.dclogBlacklist = Internal.immutableCopyOf("dclog_blacklist", dclogBlacklist);
        this.enableDebugLevel = enableDebugLevel;
        this.readyExpireTimestamp = readyExpireTimestamp;
        this.loadInterval = loadInterval;
        this.disableUpLocation = disableUpLocation;
        this.logEnc = logEnc;
        this.trackingExpirationTime = trackingExpirationTime;
        this.trackingRetryInterval = trackingRetryInterval;
        this.materialInspectionSdkConfig = materialInspectionSdkConfig;
    }

    @Override
    public boolean equals(Object obj) {
        // Equal only when the unknown fields and all fourteen declared fields match.
        // Internal.equals treats two nulls as equal, while the list is compared with List.equals,
        // which checks elements in order.
        boolean equal = false;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof CommonConfig)) {
            return false;
        }
        CommonConfig commonConfig = (CommonConfig) obj;
        if (unknownFields().equals(commonConfig.unknownFields()) && Internal.equals(this.endpoints, commonConfig.endpoints) && Internal.equals(this.configRefresh, commonConfig.configRefresh) && Internal.equals(this.isGdprRegion, commonConfig.isGdprRegion) && Internal.equals(this.maxSendLogRecords, commonConfig.maxSendLogRecords) && Internal.equals(this.sendLogInterval, commonConfig.sendLogInterval) && this.dclogBlacklist.equals(commonConfig.dclogBlacklist) && Internal.equals(this.enableDebugLevel, commonConfig.enableDebugLevel) && Internal.equals(this.readyExpireTimestamp, commonConfig.readyExpireTimestamp) && Internal.equals(this.loadInterval, commonConfig.loadInterval) && Internal.equals(this.disableUpLocation, commonConfig.disableUpLocation) && Internal.equals(this.logEnc, commonConfig.logEnc) && Internal.equals(this.trackingExpirationTime, commonConfig.trackingExpirationTime) && Internal.equals(this.trackingRetryInterval, commonConfig.trackingRetryInterval) && Internal.equals(this.materialInspectionSdkConfig, commonConfig.materialInspectionSdkConfig)) {
            equal = true;
        }
        return equal;
    }

    @Override
    public int hashCode() {
        // The result is cached in the base class's hashCode field, with 0 meaning "not yet
        // computed". A message whose hash really comes out as 0 is therefore recomputed on each
        // call; it gives the same value each time because all fields are final.
        int cachedHash = super.hashCode;
        if (cachedHash != 0) {
            return cachedHash;
        }
        int hashCode = unknownFields().hashCode();
        CommonEndpointsConfig commonEndpointsConfig = this.endpoints;
        int inspectionHash = 0;
        // Each step multiplies the running value by 37 and adds the next field's hash, using 0 for
        // null. For example, a running value of 2 with null endpoints gives 74; then 74 * 37 =
        // 2738, plus a configRefresh of 900 (an Integer hashes to its value) gives 3638 before the
        // next multiply.
        int hashCode2 = (hashCode * 37) + (commonEndpointsConfig != null ? commonEndpointsConfig.hashCode() : 0);
        int scaledHash = hashCode2 * 37;
        Integer num = this.configRefresh;
        int hashCode3 = (scaledHash + (num != null ? num.hashCode() : 0)) * 37;
        Boolean bool = this.isGdprRegion;
        int hashCode4 = (hashCode3 + (bool != null ? bool.hashCode() : 0)) * 37;
        Integer num2 = this.maxSendLogRecords;
        int hashCode5 = (hashCode4 + (num2 != null ? num2.hashCode() : 0)) * 37;
        Integer num3 = this.sendLogInterval;
        // Unlike the boxed fields, the list is not null-checked here; by List's contract an empty
        // list contributes 1.
        int hashCode6 = (((hashCode5 + (num3 != null ? num3.hashCode() : 0)) * 37) + this.dclogBlacklist.hashCode()) * 37;
        Boolean bool2 = this.enableDebugLevel;
        int hashCode7 = (hashCode6 + (bool2 != null ? bool2.hashCode() : 0)) * 37;
        Integer num4 = this.readyExpireTimestamp;
        int hashCode8 = (hashCode7 + (num4 != null ? num4.hashCode() : 0)) * 37;
        Integer num5 = this.loadInterval;
        int hashCode9 = (hashCode8 + (num5 != null ? num5.hashCode() : 0)) * 37;
        Boolean bool3 = this.disableUpLocation;
        int hashCode10 = (hashCode9 + (bool3 != null ? bool3.hashCode() : 0)) * 37;
        Boolean bool4 = this.logEnc;
        int hashCode11 = (hashCode10 + (bool4 != null ? bool4.hashCode() : 0)) * 37;
        Integer num6 = this.trackingExpirationTime;
        int hashCode12 = (hashCode11 + (num6 != null ? num6.hashCode() : 0)) * 37;
        Integer num7 = this.trackingRetryInterval;
        int hashCode13 = (hashCode12 + (num7 != null ? num7.hashCode() : 0)) * 37;
        MaterialInspectionSdkConfig materialInspectionSdkConfig = this.materialInspectionSdkConfig;
        // The last field is added without a further multiply by 37, so the result is hashCode13
        // plus this hash.
        if (materialInspectionSdkConfig != null) {
            inspectionHash = materialInspectionSdkConfig.hashCode();
        }
        int result = hashCode13 + inspectionHash;
        super.hashCode = result;
        return result;
    }

    @Override
    public CommonConfigBuilder newBuilder() {
        // Copies every field and the unknown fields into a new builder, so calling build() on an
        // untouched result gives a message equal to this one.
        CommonConfigBuilder commonConfigBuilder = new CommonConfigBuilder();
        commonConfigBuilder.endpoints = this.endpoints;
        commonConfigBuilder.configRefresh = this.configRefresh;
        commonConfigBuilder.isGdprRegion = this.isGdprRegion;
        commonConfigBuilder.maxSendLogRecords = this.maxSendLogRecords;
        commonConfigBuilder.sendLogInterval = this.sendLogInterval;
        // The builder gets its list through Internal.copyOf rather than the message's own list, so
        // adding to the builder's list does not act on the list this message holds.
        commonConfigBuilder.dclogBlacklist = Internal.copyOf("dclog_blacklist", this.dclogBlacklist);
        commonConfigBuilder.enableDebugLevel = this.enableDebugLevel;
        commonConfigBuilder.readyExpireTimestamp = this.readyExpireTimestamp;
        commonConfigBuilder.loadInterval = this.loadInterval;
        commonConfigBuilder.disableUpLocation = this.disableUpLocation;
        commonConfigBuilder.logEnc = this.logEnc;
        commonConfigBuilder.trackingExpirationTime = this.trackingExpirationTime;
        commonConfigBuilder.trackingRetryInterval = this.trackingRetryInterval;
        commonConfigBuilder.materialInspectionSdkConfig = this.materialInspectionSdkConfig;
        commonConfigBuilder.addUnknownFields(unknownFields());
        return commonConfigBuilder;
    }

    @Override
    public String toString() {
        // Each non-null field, or the list when it is non-empty, is appended as ", name=value".
        // The first two characters are therefore the leading separator, which is the 0-to-2 range
        // handed to StringBuilderReplacer together with the "Common{" prefix and the closing
        // brace.
        StringBuilder sb = new StringBuilder();
        if (this.endpoints != null) {
            sb.append(", endpoints=");
            sb.append(this.endpoints);
        }
        if (this.configRefresh != null) {
            sb.append(", configRefresh=");
            sb.append(this.configRefresh);
        }
        if (this.isGdprRegion != null) {
            sb.append(", is_gdpr_region=");
            sb.append(this.isGdprRegion);
        }
        if (this.maxSendLogRecords != null) {
            sb.append(", max_send_log_records=");
            sb.append(this.maxSendLogRecords);
        }
        if (this.sendLogInterval != null) {
            sb.append(", send_log_interval=");
            sb.append(this.sendLogInterval);
        }
        if (!this.dclogBlacklist.isEmpty()) {
            sb.append(", dclog_blacklist=");
            sb.append(this.dclogBlacklist);
        }
        if (this.enableDebugLevel != null) {
            sb.append(", enable_debug_level=");
            sb.append(this.enableDebugLevel);
        }
        if (this.readyExpireTimestamp != null) {
            sb.append(", ready_expire_timestamp=");
            sb.append(this.readyExpireTimestamp);
        }
        if (this.loadInterval != null) {
            sb.append(", load_interval=");
            sb.append(this.loadInterval);
        }
        if (this.disableUpLocation != null) {
            sb.append(", disable_up_location=");
            sb.append(this.disableUpLocation);
        }
        if (this.logEnc != null) {
            sb.append(", log_enc=");
            sb.append(this.logEnc);
        }
        if (this.trackingExpirationTime != null) {
            sb.append(", tracking_expiration_time=");
            sb.append(this.trackingExpirationTime);
        }
        if (this.trackingRetryInterval != null) {
            sb.append(", tracking_retry_interval=");
            sb.append(this.trackingRetryInterval);
        }
        if (this.materialInspectionSdkConfig != null) {
            sb.append(", material_inspection_sdk_config=");
            sb.append(this.materialInspectionSdkConfig);
        }
        return StringBuilderReplacer.replaceAndAppend(sb, 0, 2, "Common{", '}');
    }

    static {
        // Static field initializers above run first in textual order, so DEFAULT_CONFIG_REFRESH is
        // already 0 when it is copied here. One adapter instance serves as both ADAPTER and the
        // source of CREATOR.
        CommonConfigAdapter commonConfigAdapter = new CommonConfigAdapter();
        ADAPTER = commonConfigAdapter;
        CREATOR = AndroidMessage.newCreator(commonConfigAdapter);
        DEFAULT_LOAD_INTERVAL = DEFAULT_CONFIG_REFRESH;
        DEFAULT_TRACKING_EXPIRATION_TIME = DEFAULT_LOAD_INTERVAL;
        DEFAULT_TRACKING_RETRY_INTERVAL = DEFAULT_TRACKING_EXPIRATION_TIME;
    }

    /**
     * A mutable holder whose fields start at the DEFAULT_ values. The exceptions are endpoints and
     * materialInspectionSdkConfig, which start null, and dclogBlacklist, which starts as an empty
     * mutable list. decode fills it one field at a time, and build hands everything to the full
     * constructor.
     */
    public static final class CommonConfigBuilder extends Message.Builder<CommonConfig, CommonConfigBuilder> {

        public Integer configRefresh = CommonConfig.DEFAULT_CONFIG_REFRESH;

        public Boolean disableUpLocation = CommonConfig.DEFAULT_DISABLE_UP_LOCATION;

        public Boolean enableDebugLevel = CommonConfig.DEFAULT_ENABLE_DEBUG_LEVEL;

        public CommonEndpointsConfig endpoints;

        public Boolean isGdprRegion = CommonConfig.DEFAULT_IS_GDPR_REGION;

        public Integer loadInterval = CommonConfig.DEFAULT_LOAD_INTERVAL;

        public Boolean logEnc = CommonConfig.DEFAULT_LOG_ENC;

        public MaterialInspectionSdkConfig materialInspectionSdkConfig;

        public Integer maxSendLogRecords = CommonConfig.DEFAULT_MAX_SEND_LOG_RECORDS;

        public Integer readyExpireTimestamp = CommonConfig.DEFAULT_READY_EXPIRE_TIMESTAMP;

        public Integer sendLogInterval = CommonConfig.DEFAULT_SEND_LOG_INTERVAL;

        public Integer trackingExpirationTime = CommonConfig.DEFAULT_TRACKING_EXPIRATION_TIME;

        public Integer trackingRetryInterval = CommonConfig.DEFAULT_TRACKING_RETRY_INTERVAL;

        /**
         * Starts empty and mutable because decode appends one element for each tag-6 entry.
         */
        public List<Integer> dclogBlacklist = Internal.newMutableList();

        @Override
        public CommonConfig build() {
            // buildUnknownFields supplies whatever addUnknownField and addUnknownFields collected,
            // such as the tags that decode did not recognise.
            return new CommonConfig(this.endpoints, this.configRefresh, this.isGdprRegion, this.maxSendLogRecords, this.sendLogInterval, this.dclogBlacklist, this.enableDebugLevel, this.readyExpireTimestamp, this.loadInterval, this.disableUpLocation, this.logEnc, this.trackingExpirationTime, this.trackingRetryInterval, this.materialInspectionSdkConfig, super.buildUnknownFields());
        }

        /**
         * Setters store the value as given and return this for chaining. A null replaces the
         * default and stays null in the built message.
         */
        public CommonConfigBuilder setConfigRefresh(Integer configRefresh) {
            this.configRefresh = configRefresh;
            return this;
        }

        /**
         * Internal.checkElementsNotNull rejects a list that contains null elements. The caller's
         * list object itself is then kept, so changes the caller makes to it before build() are
         * seen by build().
         */
        public CommonConfigBuilder setDclogBlacklist(List<Integer> list) {
            Internal.checkElementsNotNull(list);
            this.dclogBlacklist = list;
            return this;
        }

        public CommonConfigBuilder setDisableUpLocation(Boolean disableUpLocation) {
            this.disableUpLocation = disableUpLocation;
            return this;
        }

        public CommonConfigBuilder setEnableDebugLevel(Boolean enableDebugLevel) {
            this.enableDebugLevel = enableDebugLevel;
            return this;
        }

        public CommonConfigBuilder setEndpoints(CommonEndpointsConfig commonEndpointsConfig) {
            this.endpoints = commonEndpointsConfig;
            return this;
        }

        public CommonConfigBuilder setGdprRegion(Boolean isGdprRegion) {
            this.isGdprRegion = isGdprRegion;
            return this;
        }

        public CommonConfigBuilder setLoadInterval(Integer loadInterval) {
            this.loadInterval = loadInterval;
            return this;
        }

        public CommonConfigBuilder setLogEnc(Boolean logEnc) {
            this.logEnc = logEnc;
            return this;
        }

        public CommonConfigBuilder setMaterialInspectionSdkConfig(MaterialInspectionSdkConfig materialInspectionSdkConfig) {
            this.materialInspectionSdkConfig = materialInspectionSdkConfig;
            return this;
        }

        public CommonConfigBuilder setMaxSendLogRecords(Integer maxSendLogRecords) {
            this.maxSendLogRecords = maxSendLogRecords;
            return this;
        }

        public CommonConfigBuilder setReadyExpireTimestamp(Integer readyExpireTimestamp) {
            this.readyExpireTimestamp = readyExpireTimestamp;
            return this;
        }

        public CommonConfigBuilder setSendLogInterval(Integer sendLogInterval) {
            this.sendLogInterval = sendLogInterval;
            return this;
        }

        public CommonConfigBuilder setTrackingExpirationTime(Integer trackingExpirationTime) {
            this.trackingExpirationTime = trackingExpirationTime;
            return this;
        }

        public CommonConfigBuilder setTrackingRetryInterval(Integer trackingRetryInterval) {
            this.trackingRetryInterval = trackingRetryInterval;
            return this;
        }
    }

    /**
     * The LENGTH_DELIMITED encoding passed here tells Wire to frame a CommonConfig as a
     * length-prefixed field whenever it is nested in another message.
     */
    public static final class CommonConfigAdapter extends ProtoAdapter<CommonConfig> {
        public CommonConfigAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, CommonConfig.class);
        }

        @Override
        public CommonConfig decode(ProtoReader protoReader) throws IOException {
            // Starting from a fresh builder means any tag missing from the input keeps its builder
            // default; for example, no tag 4 gives maxSendLogRecords 100. A scalar tag that
            // appears twice keeps the later value, because each case simply overwrites.
            CommonConfigBuilder commonConfigBuilder = new CommonConfigBuilder();
            // beginMessage returns a token that endMessage needs to close this message's scope;
            // nextTag returns -1 once the message's bytes are used up.
            long beginMessage = protoReader.beginMessage();
            while (true) {
                int nextTag = protoReader.nextTag();
                if (nextTag != -1) {
                    switch (nextTag) {
                        case 1:
                            // Nested messages are decoded by their own adapters; a second tag 1
                            // replaces the first one rather than merging with it.
                            commonConfigBuilder.endpoints = CommonEndpointsConfig.ADAPTER.decode(protoReader);
                            continue;
                        case 2:
                            commonConfigBuilder.configRefresh = ProtoAdapter.UINT32.decode(protoReader);
                            continue;
                        case 3:
                            commonConfigBuilder.isGdprRegion = ProtoAdapter.BOOL.decode(protoReader);
                            continue;
                        case 4:
                            commonConfigBuilder.maxSendLogRecords = ProtoAdapter.UINT32.decode(protoReader);
                            continue;
                        case 5:
                            commonConfigBuilder.sendLogInterval = ProtoAdapter.UINT32.decode(protoReader);
                            continue;
                        case 6:
                            // Appends rather than assigns, so repeated entries accumulate in input
                            // order.
                            commonConfigBuilder.dclogBlacklist.add(ProtoAdapter.UINT32.decode(protoReader));
                            continue;
                        case 7:
                            commonConfigBuilder.enableDebugLevel = ProtoAdapter.BOOL.decode(protoReader);
                            continue;
                        case 9:
                            commonConfigBuilder.readyExpireTimestamp = ProtoAdapter.UINT32.decode(protoReader);
                            continue;
                        case 10:
                            commonConfigBuilder.loadInterval = ProtoAdapter.UINT32.decode(protoReader);
                            continue;
                        case 11:
                            commonConfigBuilder.disableUpLocation = ProtoAdapter.BOOL.decode(protoReader);
                            continue;
                        case 12:
                            commonConfigBuilder.logEnc = ProtoAdapter.BOOL.decode(protoReader);
                            continue;
                        case 13:
                            commonConfigBuilder.trackingExpirationTime = ProtoAdapter.UINT32.decode(protoReader);
                            continue;
                        case 14:
                            commonConfigBuilder.trackingRetryInterval = ProtoAdapter.UINT32.decode(protoReader);
                            continue;
                        case 15:
                            commonConfigBuilder.materialInspectionSdkConfig = MaterialInspectionSdkConfig.ADAPTER.decode(protoReader);
                            continue;
                        default:
                            // Any other tag, including the undeclared 8, is read raw with the
                            // encoding peeked from the input and kept as an unknown field, so
                            // encode can write it back unchanged.
                            FieldEncoding peekFieldEncoding = protoReader.peekFieldEncoding();
                            commonConfigBuilder.addUnknownField(nextTag, peekFieldEncoding, peekFieldEncoding.rawProtoAdapter().decode(protoReader));
                            continue;
                    }
                } else {
                    // endMessage takes the token from beginMessage to close this message's scope
                    // before the result is built from the builder.
                    protoReader.endMessage(beginMessage);
                    return commonConfigBuilder.build();
                }
            }
        }

        @Override
        public void encode(ProtoWriter protoWriter, CommonConfig commonConfig) throws IOException {
            // Fields are written in ascending tag order, followed by the raw unknown-field bytes.
            // encodedSize below sums the same terms; both must change together, or the length
            // prefix written for a nested CommonConfig would not match its bytes.
            CommonEndpointsConfig.ADAPTER.encodeWithTag(protoWriter, 1, commonConfig.endpoints);
            ProtoAdapter.UINT32.encodeWithTag(protoWriter, 2, commonConfig.configRefresh);
            ProtoAdapter.BOOL.encodeWithTag(protoWriter, 3, commonConfig.isGdprRegion);
            ProtoAdapter.UINT32.encodeWithTag(protoWriter, 4, commonConfig.maxSendLogRecords);
            ProtoAdapter.UINT32.encodeWithTag(protoWriter, 5, commonConfig.sendLogInterval);
            // asRepeated writes one separate tag-6 entry for each list element.
            ProtoAdapter.UINT32.asRepeated().encodeWithTag(protoWriter, 6, commonConfig.dclogBlacklist);
            ProtoAdapter.BOOL.encodeWithTag(protoWriter, 7, commonConfig.enableDebugLevel);
            ProtoAdapter.UINT32.encodeWithTag(protoWriter, 9, commonConfig.readyExpireTimestamp);
            ProtoAdapter.UINT32.encodeWithTag(protoWriter, 10, commonConfig.loadInterval);
            ProtoAdapter.BOOL.encodeWithTag(protoWriter, 11, commonConfig.disableUpLocation);
            ProtoAdapter.BOOL.encodeWithTag(protoWriter, 12, commonConfig.logEnc);
            ProtoAdapter.UINT32.encodeWithTag(protoWriter, 13, commonConfig.trackingExpirationTime);
            ProtoAdapter.UINT32.encodeWithTag(protoWriter, 14, commonConfig.trackingRetryInterval);
            MaterialInspectionSdkConfig.ADAPTER.encodeWithTag(protoWriter, 15, commonConfig.materialInspectionSdkConfig);
            protoWriter.writeBytes(commonConfig.unknownFields());
        }

        @Override
        public int encodedSize(CommonConfig commonConfig) {
            // Mirrors encode term by term: one size per tagged field plus the byte count of the
            // unknown fields.
            return CommonEndpointsConfig.ADAPTER.encodedSizeWithTag(1, commonConfig.endpoints) + ProtoAdapter.UINT32.encodedSizeWithTag(2, commonConfig.configRefresh) + ProtoAdapter.BOOL.encodedSizeWithTag(3, commonConfig.isGdprRegion) + ProtoAdapter.UINT32.encodedSizeWithTag(4, commonConfig.maxSendLogRecords) + ProtoAdapter.UINT32.encodedSizeWithTag(5, commonConfig.sendLogInterval) + ProtoAdapter.UINT32.asRepeated().encodedSizeWithTag(6, commonConfig.dclogBlacklist) + ProtoAdapter.BOOL.encodedSizeWithTag(7, commonConfig.enableDebugLevel) + ProtoAdapter.UINT32.encodedSizeWithTag(9, commonConfig.readyExpireTimestamp) + ProtoAdapter.UINT32.encodedSizeWithTag(10, commonConfig.loadInterval) + ProtoAdapter.BOOL.encodedSizeWithTag(11, commonConfig.disableUpLocation) + ProtoAdapter.BOOL.encodedSizeWithTag(12, commonConfig.logEnc) + ProtoAdapter.UINT32.encodedSizeWithTag(13, commonConfig.trackingExpirationTime) + ProtoAdapter.UINT32.encodedSizeWithTag(14, commonConfig.trackingRetryInterval) + MaterialInspectionSdkConfig.ADAPTER.encodedSizeWithTag(15, commonConfig.materialInspectionSdkConfig) + commonConfig.unknownFields().size();
        }

        @Override
        public CommonConfig redact(CommonConfig commonConfig) {
            // Works on a builder copy, so the message passed in is left unchanged. Only the two
            // nested messages are redacted; the scalar fields and the list keep their values.
            CommonConfigBuilder newBuilder = commonConfig.newBuilder();
            CommonEndpointsConfig commonEndpointsConfig = newBuilder.endpoints;
            if (commonEndpointsConfig != null) {
                newBuilder.endpoints = CommonEndpointsConfig.ADAPTER.redact(commonEndpointsConfig);
            }
            MaterialInspectionSdkConfig materialInspectionSdkConfig = newBuilder.materialInspectionSdkConfig;
            if (materialInspectionSdkConfig != null) {
                newBuilder.materialInspectionSdkConfig = MaterialInspectionSdkConfig.ADAPTER.redact(materialInspectionSdkConfig);
            }
            // Unknown fields are dropped from the redacted copy, so tags such as 8 do not survive
            // redact.
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }
}

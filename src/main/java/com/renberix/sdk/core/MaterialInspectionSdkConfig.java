/*
 * Immutable Wire protobuf message holding the numeric, string and boolean settings for material
 * inspection (screenshots, similarity checks, local caching and reporting), which can also travel
 * through an Android Parcel. Instances come from the constructors, from
 * MaterialInspectionSdkConfigBuilder, or from ADAPTER decoding bytes, and newBuilder copies an
 * instance back into a builder for edits. ProtoAdapter_MaterialInspectionSdkConfig writes and
 * reads the fields under tags 1 to 11. It keeps any unrecognized tags as unknown fields, which
 * then take part in equals, hashCode and re-encoding. Every field may be null, but the builder
 * starts each one at its DEFAULT_ constant.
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

/**
 * 素材巡查配置
 */
public final class MaterialInspectionSdkConfig extends AndroidMessage<MaterialInspectionSdkConfig, MaterialInspectionSdkConfig.MaterialInspectionSdkConfigBuilder> {
    public static final long serialVersionUID = 0L;
    /**
     * These defaults are applied only by the builder's constructor; the public constructors store
     * whatever is passed, null included.
     */
    public static final Integer DEFAULT_SCREENSHOT_SIZE = 0;

    public static final Integer DEFAULT_SDK_SIMILARITY = 0;

    public static final Integer DEFAULT_SIMILARITY_TIME_WINDOW = 0;

    public static final Integer DEFAULT_LOCAL_CACHE_LIMIT = 0;

    public static final Integer DEFAULT_TIME_INTERVAL_FOR_SCREENSHOTS = 0;

    public static final String DEFAULT_PIC_UPLOAD_URL = "";

    public static final Boolean DEFAULT_UPLOAD_BW_SCREEN = false;

    public static final Integer DEFAULT_UPLOAD_BW_SCREEN_RATIO = 0;

    public static final Integer DEFAULT_MATERIAL_REPORT_INTERVAL = 0;

    public static final Integer DEFAULT_MATERIAL_REPORT_THRESHOLD = 0;

    public static final Integer DEFAULT_MAX_MATERIAL_REPORT_RECORDS = 0;

    /**
     * Shared codec for sizing, encoding and decoding. It is declared before CREATOR because static
     * initializers run in order and CREATOR is built from it.
     */
    public static final ProtoAdapter<MaterialInspectionSdkConfig> ADAPTER = new ProtoAdapter_MaterialInspectionSdkConfig();

    /**
     * Parcel support rides on the protobuf encoding from ADAPTER, so parcel contents follow the
     * same tags and unknown-field handling.
     */
    public static final Parcelable.Creator<MaterialInspectionSdkConfig> CREATOR = AndroidMessage.newCreator(ADAPTER);
    /**
     * 截图的尺寸
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer screenshot_size;

    /**
     * 相似度阈值
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer sdk_similarity;

    /**
     * 相似度判断的时间窗口
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer similarity_time_window;

    /**
     * 本地缓存的数据上限
     */
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer local_cache_limit;

    /**
     * 截图间隔时间
     */
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer time_interval_for_screenshots;

    /**
     * 图片上传的url
     */
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String pic_upload_url;

    /**
     * 是否上传bw screen截图
     */
    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean upload_bw_screen;

    /**
     * 上传bw screen 的截图比例
     */
    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer upload_bw_screen_ratio;

    /**
     * 素材巡查上报的时间间隔
     */
    @WireField(tag = 9, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer material_report_interval;

    /**
     * 上报素材巡查的条数阈值
     */
    @WireField(tag = 10, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer material_report_threshold;

    /**
     * 素材巡查上报的数据上限(单位为条)
     */
    @WireField(tag = 11, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer max_material_report_records;

    /**
     * Convenience form with an empty unknown-field set; values are kept exactly as passed, so null
     * stays null rather than becoming a default.
     */
    public MaterialInspectionSdkConfig(Integer screenshot_size, Integer sdk_similarity, Integer similarity_time_window, Integer local_cache_limit, Integer time_interval_for_screenshots, String pic_upload_url, Boolean upload_bw_screen, Integer upload_bw_screen_ratio, Integer material_report_interval, Integer material_report_threshold, Integer max_material_report_records) {
        this(screenshot_size, sdk_similarity, similarity_time_window, local_cache_limit, time_interval_for_screenshots, pic_upload_url, upload_bw_screen, upload_bw_screen_ratio, material_report_interval, material_report_threshold, max_material_report_records, ByteString.EMPTY);
    }

    public MaterialInspectionSdkConfig(Integer screenshot_size, Integer sdk_similarity, Integer similarity_time_window, Integer local_cache_limit, Integer time_interval_for_screenshots, String pic_upload_url, Boolean upload_bw_screen, Integer upload_bw_screen_ratio, Integer material_report_interval, Integer material_report_threshold, Integer max_material_report_records, ByteString unknownFields) {
        // Handing ADAPTER to the superclass lets inherited methods such as encode and toByteArray,
        // and the Parcel writer, reach this message's codec.
        super(ADAPTER, unknownFields);
        this.screenshot_size = screenshot_size;
        this.sdk_similarity = sdk_similarity;
        this.similarity_time_window = similarity_time_window;
        this.local_cache_limit = local_cache_limit;
        this.time_interval_for_screenshots = time_interval_for_screenshots;
        this.pic_upload_url = pic_upload_url;
        this.upload_bw_screen = upload_bw_screen;
        this.upload_bw_screen_ratio = upload_bw_screen_ratio;
        this.material_report_interval = material_report_interval;
        this.material_report_threshold = material_report_threshold;
        this.max_material_report_records = max_material_report_records;
    }

    @Override
    public MaterialInspectionSdkConfigBuilder newBuilder() {
        // Copies each field and the unknown bytes into a new builder, so calling build() on it
        // unchanged yields a message equal to this one.
        MaterialInspectionSdkConfigBuilder builder = new MaterialInspectionSdkConfigBuilder();
        builder.screenshot_size = screenshot_size;
        builder.sdk_similarity = sdk_similarity;
        builder.similarity_time_window = similarity_time_window;
        builder.local_cache_limit = local_cache_limit;
        builder.time_interval_for_screenshots = time_interval_for_screenshots;
        builder.pic_upload_url = pic_upload_url;
        builder.upload_bw_screen = upload_bw_screen;
        builder.upload_bw_screen_ratio = upload_bw_screen_ratio;
        builder.material_report_interval = material_report_interval;
        builder.material_report_threshold = material_report_threshold;
        builder.max_material_report_records = max_material_report_records;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        // The same instance short-circuits to true; anything that is not a
        // MaterialInspectionSdkConfig, null included, is unequal.
        if (other == this) return true;
        if (!(other instanceof MaterialInspectionSdkConfig)) return false;
        MaterialInspectionSdkConfig o = (MaterialInspectionSdkConfig) other;
        // Unknown fields are compared too, so two messages with the same known values differ if
        // one of them carried an extra tag from the wire. Internal.equals counts two nulls as
        // equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(screenshot_size, o.screenshot_size)
                && Internal.equals(sdk_similarity, o.sdk_similarity)
                && Internal.equals(similarity_time_window, o.similarity_time_window)
                && Internal.equals(local_cache_limit, o.local_cache_limit)
                && Internal.equals(time_interval_for_screenshots, o.time_interval_for_screenshots)
                && Internal.equals(pic_upload_url, o.pic_upload_url)
                && Internal.equals(upload_bw_screen, o.upload_bw_screen)
                && Internal.equals(upload_bw_screen_ratio, o.upload_bw_screen_ratio)
                && Internal.equals(material_report_interval, o.material_report_interval)
                && Internal.equals(material_report_threshold, o.material_report_threshold)
                && Internal.equals(max_material_report_records, o.max_material_report_records);
    }

    @Override
    public int hashCode() {
        // super.hashCode is the cache inherited from Message, and 0 stands for not yet computed.
        // An object whose hash really is 0 recomputes it on every call, which still gives the same
        // answer because all fields are final.
        int result = super.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Each step multiplies the running value by 37 and adds the next field's hash, or 0
            // for null, in declaration order. Integer.hashCode is the value itself, so with
            // unknown-field hash u and screenshot_size = 5 this line gives u*37+5, and ten more
            // rounds follow.
            result = result * 37 + (screenshot_size != null ? screenshot_size.hashCode() : 0);
            result = result * 37 + (sdk_similarity != null ? sdk_similarity.hashCode() : 0);
            result = result * 37 + (similarity_time_window != null ? similarity_time_window.hashCode() : 0);
            result = result * 37 + (local_cache_limit != null ? local_cache_limit.hashCode() : 0);
            result = result * 37 + (time_interval_for_screenshots != null ? time_interval_for_screenshots.hashCode() : 0);
            result = result * 37 + (pic_upload_url != null ? pic_upload_url.hashCode() : 0);
            result = result * 37 + (upload_bw_screen != null ? upload_bw_screen.hashCode() : 0);
            result = result * 37 + (upload_bw_screen_ratio != null ? upload_bw_screen_ratio.hashCode() : 0);
            result = result * 37 + (material_report_interval != null ? material_report_interval.hashCode() : 0);
            result = result * 37 + (material_report_threshold != null ? material_report_threshold.hashCode() : 0);
            result = result * 37 + (max_material_report_records != null ? max_material_report_records.hashCode() : 0);
            super.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Null fields are left out entirely rather than printed as null, and each present field is
        // prefixed with a comma and a space.
        if (screenshot_size != null) builder.append(", screenshot_size=").append(screenshot_size);
        if (sdk_similarity != null) builder.append(", sdk_similarity=").append(sdk_similarity);
        if (similarity_time_window != null) builder.append(", similarity_time_window=").append(similarity_time_window);
        if (local_cache_limit != null) builder.append(", local_cache_limit=").append(local_cache_limit);
        if (time_interval_for_screenshots != null) builder.append(", time_interval_for_screenshots=").append(time_interval_for_screenshots);
        if (pic_upload_url != null) builder.append(", pic_upload_url=").append(pic_upload_url);
        if (upload_bw_screen != null) builder.append(", upload_bw_screen=").append(upload_bw_screen);
        if (upload_bw_screen_ratio != null) builder.append(", upload_bw_screen_ratio=").append(upload_bw_screen_ratio);
        if (material_report_interval != null) builder.append(", material_report_interval=").append(material_report_interval);
        if (material_report_threshold != null) builder.append(", material_report_threshold=").append(material_report_threshold);
        if (max_material_report_records != null) builder.append(", max_material_report_records=").append(max_material_report_records);
        // The first entry's leading comma and space are overwritten by the class name and brace.
        // For example, with only screenshot_size = 5 the result is
        // "MaterialInspectionSdkConfig{screenshot_size=5}". With every field null, replace clamps
        // its end to the empty buffer and gives "MaterialInspectionSdkConfig{}".
        return builder.replace(0, 2, "MaterialInspectionSdkConfig{").append('}').toString();
    }

    /**
     * Mutable builder whose public fields can be set directly or through the chaining setters;
     * build() copies them into a new immutable message.
     */
    public static final class MaterialInspectionSdkConfigBuilder extends Message.Builder<MaterialInspectionSdkConfig, MaterialInspectionSdkConfigBuilder> {
        public Integer screenshot_size;

        public Integer sdk_similarity;

        public Integer similarity_time_window;

        public Integer local_cache_limit;

        public Integer time_interval_for_screenshots;

        public String pic_upload_url;

        public Boolean upload_bw_screen;

        public Integer upload_bw_screen_ratio;

        public Integer material_report_interval;

        public Integer material_report_threshold;

        public Integer max_material_report_records;

        /**
         * Each field starts at its default, so a decode that never sees a tag leaves the default
         * there instead of null, and encode later writes that value out.
         */
        public MaterialInspectionSdkConfigBuilder() {
            this.screenshot_size = DEFAULT_SCREENSHOT_SIZE;
            this.sdk_similarity = DEFAULT_SDK_SIMILARITY;
            this.similarity_time_window = DEFAULT_SIMILARITY_TIME_WINDOW;
            this.local_cache_limit = DEFAULT_LOCAL_CACHE_LIMIT;
            this.time_interval_for_screenshots = DEFAULT_TIME_INTERVAL_FOR_SCREENSHOTS;
            this.pic_upload_url = DEFAULT_PIC_UPLOAD_URL;
            this.upload_bw_screen = DEFAULT_UPLOAD_BW_SCREEN;
            this.upload_bw_screen_ratio = DEFAULT_UPLOAD_BW_SCREEN_RATIO;
            this.material_report_interval = DEFAULT_MATERIAL_REPORT_INTERVAL;
            this.material_report_threshold = DEFAULT_MATERIAL_REPORT_THRESHOLD;
            this.max_material_report_records = DEFAULT_MAX_MATERIAL_REPORT_RECORDS;
        }

        /**
         * 截图的尺寸
         */
        public MaterialInspectionSdkConfigBuilder setScreenshotSize(Integer screenshot_size) {
            // Setters store the value as given, null included. A null field is then skipped by
            // encode and counts 0 bytes in encodedSize, whereas a default of 0 is still written.
            this.screenshot_size = screenshot_size;
            return this;
        }

        /**
         * 相似度阈值
         */
        public MaterialInspectionSdkConfigBuilder setSdkSimilarity(Integer sdk_similarity) {
            this.sdk_similarity = sdk_similarity;
            return this;
        }

        /**
         * 相似度判断的时间窗口
         */
        public MaterialInspectionSdkConfigBuilder setSimilarityTimeWindow(Integer similarity_time_window) {
            this.similarity_time_window = similarity_time_window;
            return this;
        }

        /**
         * 本地缓存的数据上限
         */
        public MaterialInspectionSdkConfigBuilder setLocalCacheLimit(Integer local_cache_limit) {
            this.local_cache_limit = local_cache_limit;
            return this;
        }

        /**
         * 截图间隔时间
         */
        public MaterialInspectionSdkConfigBuilder setTimeIntervalForScreenshots(Integer time_interval_for_screenshots) {
            this.time_interval_for_screenshots = time_interval_for_screenshots;
            return this;
        }

        /**
         * 图片上传的url
         */
        public MaterialInspectionSdkConfigBuilder setPicUploadUrl(String pic_upload_url) {
            this.pic_upload_url = pic_upload_url;
            return this;
        }

        /**
         * 是否上传bw screen截图
         */
        public MaterialInspectionSdkConfigBuilder setUploadBwScreen(Boolean upload_bw_screen) {
            this.upload_bw_screen = upload_bw_screen;
            return this;
        }

        /**
         * 上传bw screen 的截图比例
         */
        public MaterialInspectionSdkConfigBuilder setUploadBwScreenRatio(Integer upload_bw_screen_ratio) {
            this.upload_bw_screen_ratio = upload_bw_screen_ratio;
            return this;
        }

        /**
         * 素材巡查上报的时间间隔
         */
        public MaterialInspectionSdkConfigBuilder setMaterialReportInterval(Integer material_report_interval) {
            this.material_report_interval = material_report_interval;
            return this;
        }

        /**
         * 上报素材巡查的条数阈值
         */
        public MaterialInspectionSdkConfigBuilder setMaterialReportThreshold(Integer material_report_threshold) {
            this.material_report_threshold = material_report_threshold;
            return this;
        }

        /**
         * 素材巡查上报的数据上限(单位为条)
         */
        public MaterialInspectionSdkConfigBuilder setMaxMaterialReportRecords(Integer max_material_report_records) {
            this.max_material_report_records = max_material_report_records;
            return this;
        }

        /**
         * Unknown fields gathered by addUnknownField during decode are turned back into bytes
         * here, so they survive a decode followed by a re-encode.
         */
        @Override
        public MaterialInspectionSdkConfig build() {
            return new MaterialInspectionSdkConfig(screenshot_size, sdk_similarity, similarity_time_window, local_cache_limit, time_interval_for_screenshots, pic_upload_url, upload_bw_screen, upload_bw_screen_ratio, material_report_interval, material_report_threshold, max_material_report_records, super.buildUnknownFields());
        }
    }

    /**
     * Codec for this message. encodedSize, encode and decode must list the same tags with the same
     * adapters, or the computed size would disagree with the bytes that encode writes.
     */
    public static final class ProtoAdapter_MaterialInspectionSdkConfig extends ProtoAdapter<MaterialInspectionSdkConfig> {
        public ProtoAdapter_MaterialInspectionSdkConfig() {
            // Declared length-delimited, the wire encoding Wire uses for a message nested inside
            // another message.
            super(FieldEncoding.LENGTH_DELIMITED, MaterialInspectionSdkConfig.class);
        }

        @Override
        public int encodedSize(MaterialInspectionSdkConfig value) {
            // Sums each field's tag plus value size, with 0 for null fields, and then adds the raw
            // unknown bytes. For example, screenshot_size = 300 under tag 1 costs 1 tag byte plus
            // a 2-byte varint, 3 bytes in all.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.screenshot_size)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.sdk_similarity)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.similarity_time_window)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.local_cache_limit)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(5, value.time_interval_for_screenshots)
                    + ProtoAdapter.STRING.encodedSizeWithTag(6, value.pic_upload_url)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(7, value.upload_bw_screen)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(8, value.upload_bw_screen_ratio)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(9, value.material_report_interval)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(10, value.material_report_threshold)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(11, value.max_material_report_records)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, MaterialInspectionSdkConfig value) throws IOException {
            // Fields go out in tag order, 1 to 11; a negative Integer written through UINT32
            // becomes its unsigned 32-bit value, a 5-byte varint.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.screenshot_size);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.sdk_similarity);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.similarity_time_window);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.local_cache_limit);
            ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.time_interval_for_screenshots);
            ProtoAdapter.STRING.encodeWithTag(writer, 6, value.pic_upload_url);
            ProtoAdapter.BOOL.encodeWithTag(writer, 7, value.upload_bw_screen);
            ProtoAdapter.UINT32.encodeWithTag(writer, 8, value.upload_bw_screen_ratio);
            ProtoAdapter.UINT32.encodeWithTag(writer, 9, value.material_report_interval);
            ProtoAdapter.UINT32.encodeWithTag(writer, 10, value.material_report_threshold);
            ProtoAdapter.UINT32.encodeWithTag(writer, 11, value.max_material_report_records);
            // Unknown bytes are copied back unchanged after the known tags, so a field this class
            // does not declare is kept across a decode and re-encode.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public MaterialInspectionSdkConfig decode(ProtoReader reader) throws IOException {
            // Starting from a fresh builder means any tag missing from the input keeps the
            // builder's default.
            MaterialInspectionSdkConfigBuilder builder = new MaterialInspectionSdkConfigBuilder();
            // beginMessage returns a token that endMessage must receive after the loop; the token
            // also bounds reading to this message's length when it is nested.
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of the message. Fields may arrive in any order, and a
            // repeated tag simply overwrites the earlier value.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    // UINT32 values are read into a signed int, so a wire value above 2147483647
                    // shows up here as a negative Integer.
                    case 1: builder.screenshot_size = ProtoAdapter.UINT32.decode(reader); break;
                    case 2: builder.sdk_similarity = ProtoAdapter.UINT32.decode(reader); break;
                    case 3: builder.similarity_time_window = ProtoAdapter.UINT32.decode(reader); break;
                    case 4: builder.local_cache_limit = ProtoAdapter.UINT32.decode(reader); break;
                    case 5: builder.time_interval_for_screenshots = ProtoAdapter.UINT32.decode(reader); break;
                    case 6: builder.pic_upload_url = ProtoAdapter.STRING.decode(reader); break;
                    case 7: builder.upload_bw_screen = ProtoAdapter.BOOL.decode(reader); break;
                    case 8: builder.upload_bw_screen_ratio = ProtoAdapter.UINT32.decode(reader); break;
                    case 9: builder.material_report_interval = ProtoAdapter.UINT32.decode(reader); break;
                    case 10: builder.material_report_threshold = ProtoAdapter.UINT32.decode(reader); break;
                    case 11: builder.max_material_report_records = ProtoAdapter.UINT32.decode(reader); break;
                    default: {
                        // Tags this class does not declare are read with the raw adapter for their
                        // wire encoding and kept on the builder instead of being dropped.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            // Must be given the token from beginMessage; it checks that the reader has reached the
            // end of this message and restores the enclosing limit for nested reads.
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public MaterialInspectionSdkConfig redact(MaterialInspectionSdkConfig value) {
            // No field is marked as redacted, so redaction keeps every known value and drops only
            // the unknown fields.
            MaterialInspectionSdkConfigBuilder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}

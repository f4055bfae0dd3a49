/*
 * Carries one decoded config reply as an immutable Wire message and converts it to and from
 * protobuf bytes. ADAPTER does the byte work. Its decode fills a Builder tag by tag and then
 * builds, and its encode writes the three parts followed by any unknown fields. newBuilder copies
 * an instance back into a Builder for edits. The same adapter also backs Parcelable, so a bundle
 * crosses Android components in its protobuf form.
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

import java.io.IOException;
import java.util.Map;

import okio.ByteString;

/**
 * Wire message of the config endpoint's reply: tag 1 Common, tag 2 Android, tag 3 the ChannelConfig
 * of each ad network keyed by its network id. Absent parts stay null (configs empty).
 */
public final class AdnConfigBundle extends AndroidMessage<AdnConfigBundle, AdnConfigBundle.Builder> {
    /**
     * This shared adapter is used by CREATOR, by the constructor's super call and by every encode
     * or decode. It is declared before CREATOR, so it is already set when CREATOR's initializer
     * reads it.
     */
    public static final ProtoAdapter<AdnConfigBundle> ADAPTER = new AdnConfigBundleAdapter();

    /**
     * Parcels the message as its protobuf encoding through ADAPTER rather than field by field.
     */
    public static final Parcelable.Creator<AdnConfigBundle> CREATOR = AndroidMessage.newCreator(ADAPTER);

    @WireField(tag = 1, adapter = "com.renberix.sdk.core.CommonConfig#ADAPTER")
    public final CommonConfig common;

    @WireField(tag = 2, adapter = "com.renberix.sdk.core.AndroidConfig#ADAPTER")
    public final AndroidConfig android;

    /**
     * Map keys go on the wire as unsigned 32-bit varints, and each map entry is written as its own
     * tag-3 record.
     */
    @WireField(tag = 3, keyAdapter = "com.squareup.wire.ProtoAdapter#UINT32", adapter = "com.renberix.sdk.core.AdnAppConfig#ADAPTER")
    public final Map<Integer, AdnAppConfig> configs;

    public AdnConfigBundle(CommonConfig common, AndroidConfig android, Map<Integer, AdnAppConfig> configs, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.common = common;
        this.android = android;
        // Stores an immutable copy, so later changes to the passed map, such as a Builder's map,
        // do not reach this message.
        this.configs = Internal.immutableCopyOf("configs", configs);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.common = common;
        builder.android = android;
        // Hands the builder a mutable copy, so edits before build leave this message's map
        // untouched.
        builder.configs = Internal.copyOf("configs", configs);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof AdnConfigBundle)) return false;
        AdnConfigBundle o = (AdnConfigBundle) other;
        // configs is compared without a null check because decode and the Builder's default supply
        // a map, which is empty when none was set.
        return unknownFields().equals(o.unknownFields()) && Internal.equals(common, o.common)
                && Internal.equals(android, o.android) && configs.equals(o.configs);
    }

    @Override
    public int hashCode() {
        // hashCode is the cached field inherited from the Wire message, and 0 means not yet
        // computed. A message whose hash really is 0 therefore recomputes it on every call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Each part is folded in with multiplier 37, and a null part counts as 0, so a bundle
            // missing common differs in hash from one that has it.
            result = result * 37 + (common != null ? common.hashCode() : 0);
            result = result * 37 + (android != null ? android.hashCode() : 0);
            result = result * 37 + configs.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        return "AdnConfigBundle{common=" + common + ", android=" + android + ", configs=" + configs + '}';
    }

    public static final class Builder extends Message.Builder<AdnConfigBundle, Builder> {
        public CommonConfig common;
        public AndroidConfig android;
        /**
         * Starts as an empty mutable map, so decode can putAll into it and build gets a map unless
         * this field is overwritten.
         */
        public Map<Integer, AdnAppConfig> configs = Internal.newMutableMap();

        public Builder common(CommonConfig common) {
            this.common = common;
            return this;
        }

        public Builder android(AndroidConfig android) {
            this.android = android;
            return this;
        }

        public Builder configs(Map<Integer, AdnAppConfig> configs) {
            // Rejects a map holding a null key or value. The map itself is kept without copying
            // until build makes the immutable copy.
            Internal.checkElementsNotNull(configs);
            this.configs = configs;
            return this;
        }

        @Override
        public AdnConfigBundle build() {
            return new AdnConfigBundle(common, android, configs, buildUnknownFields());
        }
    }

    public static final class AdnConfigBundleAdapter extends ProtoAdapter<AdnConfigBundle> {
        /**
         * Encodes and decodes the whole map as repeated key/value entries under a single tag.
         */
        public final ProtoAdapter<Map<Integer, AdnAppConfig>> configsAdapter = ProtoAdapter.newMapAdapter(ProtoAdapter.UINT32, AdnAppConfig.ADAPTER);

        public AdnConfigBundleAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, AdnConfigBundle.class);
        }

        @Override
        public int encodedSize(AdnConfigBundle value) {
            // An absent part adds nothing to the size, and unknown fields count by their raw byte
            // length, so the total matches what encode writes.
            return CommonConfig.ADAPTER.encodedSizeWithTag(1, value.common)
                    + AndroidConfig.ADAPTER.encodedSizeWithTag(2, value.android)
                    + configsAdapter.encodedSizeWithTag(3, value.configs)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, AdnConfigBundle value) throws IOException {
            CommonConfig.ADAPTER.encodeWithTag(writer, 1, value.common);
            AndroidConfig.ADAPTER.encodeWithTag(writer, 2, value.android);
            configsAdapter.encodeWithTag(writer, 3, value.configs);
            // Unknown fields are written last, so fields this class does not know survive a
            // decode-then-encode round trip.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public AdnConfigBundle decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage and endMessage bracket the read of this message's bytes, and nextTag
            // returns -1 once those bytes are used up.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.common(CommonConfig.ADAPTER.decode(reader)); break;
                    case 2: builder.android(AndroidConfig.ADAPTER.decode(reader)); break;
                    // Each tag-3 record holds one entry, so entries accumulate across records, and
                    // a repeated key keeps the value read last.
                    case 3: builder.configs.putAll(configsAdapter.decode(reader)); break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // An unrecognized tag is kept as a raw value in its wire encoding instead
                        // of being dropped.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public AdnConfigBundle redact(AdnConfigBundle value) {
            Builder builder = value.newBuilder();
            // Nested parts are redacted by their own adapters, and null parts are skipped.
            if (builder.common != null) builder.common = CommonConfig.ADAPTER.redact(builder.common);
            if (builder.android != null) builder.android = AndroidConfig.ADAPTER.redact(builder.android);
            // Redacts each map value in place on the builder's copy, which leaves the original
            // message unchanged.
            Internal.redactElements(builder.configs, AdnAppConfig.ADAPTER);
            // The redacted copy carries no unknown fields.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}

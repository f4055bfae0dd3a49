package com.renberix.sdk.core;

import android.os.Parcelable;

import com.egrows.sdk.sdk.common.models.Version;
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
 * Holds two optional Version values as a Wire protobuf message with field tags 1 and 2, plus any
 * unknown fields read from the wire. The nested adapter sizes, encodes, decodes and redacts
 * instances and also backs the Parcelable CREATOR. The nested builder collects field values for
 * decode, newBuilder and redact and then produces an immutable instance. Unknown fields survive a
 * decode followed by an encode, while redact drops them.
 */
public final class SdkPluginInfo extends AndroidMessage<SdkPluginInfo, SdkPluginInfo.SdkPluginInfoBuilder> {
    /**
     * Declared before CREATOR because static fields initialize in textual order, so newCreator
     * already receives a non-null adapter.
     */
    public static final ProtoAdapter<SdkPluginInfo> ADAPTER = new SdkPluginInfoAdapter();
    public static final Parcelable.Creator<SdkPluginInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);
    public static final long serialVersionUID = 0L;
    @WireField(
            adapter = "com.egrows.sdk.sdk.common.models.Version#ADAPTER",
            tag = 1
    )
    public final Version pluginVersion;
    @WireField(
            adapter = "com.egrows.sdk.sdk.common.models.Version#ADAPTER",
            tag = 2
    )
    public final Version apiVersion;

    public SdkPluginInfo(Version pluginVersion, Version apiVersion) {
        this(pluginVersion, apiVersion, ByteString.EMPTY);
    }

    /**
     * Every instance, including builder output, passes through here; unknownFields carries tags
     * other than 1 and 2 so encode can write them back unchanged.
     */
    public SdkPluginInfo(Version pluginVersion, Version apiVersion, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.pluginVersion = pluginVersion;
        this.apiVersion = apiVersion;
    }

    /**
     * Copies both versions and the unknown fields, so building an unmodified builder yields an
     * instance equal to this one.
     */
    public SdkPluginInfo.SdkPluginInfoBuilder newBuilder() {
        SdkPluginInfo.SdkPluginInfoBuilder builder = new SdkPluginInfo.SdkPluginInfoBuilder();
        builder.pluginVersion = this.pluginVersion;
        builder.apiVersion = this.apiVersion;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof SdkPluginInfo)) {
            return false;
        } else {
            SdkPluginInfo o = (SdkPluginInfo)other;
            // Equality also requires matching unknown fields; Internal.equals accepts null on
            // either side, so two absent versions compare equal.
            return this.unknownFields().equals(o.unknownFields()) && Internal.equals(this.pluginVersion, o.pluginVersion) && Internal.equals(this.apiVersion, o.apiVersion);
        }
    }

    public int hashCode() {
        // super.hashCode caches the result, with 0 meaning not yet computed, so a message whose
        // hash really is 0 is recomputed on every call. Each step multiplies by 37 and adds the
        // next hash, using 0 for null: unknown 1, plugin 2, api 3 gives (1*37+2)*37+3 = 1446.
        int result = super.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            result = result * 37 + (this.pluginVersion != null ? this.pluginVersion.hashCode() : 0);
            result = result * 37 + (this.apiVersion != null ? this.apiVersion.hashCode() : 0);
            super.hashCode = result;
        }

        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Each present field is appended after a ", " separator and absent fields are omitted;
        // with neither field set the builder stays empty.
        if (this.pluginVersion != null) {
            builder.append(", plugin_version=").append(this.pluginVersion);
        }

        if (this.apiVersion != null) {
            builder.append(", api_version=").append(this.apiVersion);
        }

        // The range 0 to 2 covers the leading ", " of the first appended field, passed with the
        // SdkPluginInfo{ prefix and the closing brace.
        return StringBuilderReplacer.replaceAndAppend(builder, 0, 2, "SdkPluginInfo{", '}');
    }

    public static final class SdkPluginInfoAdapter extends ProtoAdapter<SdkPluginInfo> {
        public SdkPluginInfoAdapter() {
            // LENGTH_DELIMITED because an embedded message is written as a length-prefixed byte
            // run inside its parent.
            super(FieldEncoding.LENGTH_DELIMITED, SdkPluginInfo.class);
        }

        public int encodedSize(SdkPluginInfo value) {
            // Must equal the bytes encode writes; a null version adds 0 because encodedSizeWithTag
            // returns 0 for null, matching encodeWithTag writing nothing for it.
            return Version.ADAPTER.encodedSizeWithTag(1, value.pluginVersion) + Version.ADAPTER.encodedSizeWithTag(2, value.apiVersion) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, SdkPluginInfo value) throws IOException {
            Version.ADAPTER.encodeWithTag(writer, 1, value.pluginVersion);
            Version.ADAPTER.encodeWithTag(writer, 2, value.apiVersion);
            writer.writeBytes(value.unknownFields());
        }

        public SdkPluginInfo decode(ProtoReader reader) throws IOException {
            SdkPluginInfoBuilder builder = new SdkPluginInfoBuilder();
            // The token from beginMessage is needed by endMessage to close this message's bounds;
            // nextTag returns -1 once those bounds are reached.
            long token = reader.beginMessage();

            while(true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }

                switch(tag) {
                    case 1:
                        builder.pluginVersion = Version.ADAPTER.decode(reader);
                        break;
                    case 2:
                        builder.apiVersion = Version.ADAPTER.decode(reader);
                        break;
                    // Unknown tags are read by their own wire encoding and kept on the builder, so
                    // a later encode writes them back after tags 1 and 2.
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
        }

        /**
         * Returns a copy with each present version redacted by its own adapter and all unknown
         * fields removed; null versions stay null.
         */
        public SdkPluginInfo redact(SdkPluginInfo value) {
            SdkPluginInfo.SdkPluginInfoBuilder builder = value.newBuilder();
            if (builder.pluginVersion != null) {
                builder.pluginVersion = Version.ADAPTER.redact(builder.pluginVersion);
            }

            if (builder.apiVersion != null) {
                builder.apiVersion = Version.ADAPTER.redact(builder.apiVersion);
            }

            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class SdkPluginInfoBuilder extends Message.Builder<SdkPluginInfo, SdkPluginInfoBuilder> {
        public Version pluginVersion;
        public Version apiVersion;

        public SdkPluginInfoBuilder() {
        }

        public SdkPluginInfoBuilder setPluginVersion(Version pluginVersion) {
            this.pluginVersion = pluginVersion;
            return this;
        }

        public SdkPluginInfoBuilder setApiVersion(Version apiVersion) {
            this.apiVersion = apiVersion;
            return this;
        }

        /**
         * Freezes the builder's current values; unset versions stay null, and unknown fields are
         * those added during decode or newBuilder.
         */
        public SdkPluginInfo build() {
            return new SdkPluginInfo(this.pluginVersion, this.apiVersion, this.buildUnknownFields());
        }
    }
}

/*
 * Holds a three-field protobuf message (a repeat-init flag and two channel strings) and its Wire
 * codec. Instances are immutable. newBuilder copies the fields and unknown fields into a Builder,
 * and build makes a new instance from them. ChannelConfigAdapter turns instances into bytes and
 * back: encode writes tags 1 to 3 and then any unknown fields, and decode fills a fresh Builder
 * tag by tag, so a decoded message without tag 1 holds FALSE rather than null. CREATOR reuses the
 * same adapter, so parceling goes through the protobuf bytes.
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

public final class AdnAppConfig extends AndroidMessage<AdnAppConfig, AdnAppConfig.Builder> {
    /**
     * ADAPTER is declared before CREATOR because newCreator reads it during static initialization,
     * which runs in textual order; swapping the two would pass null.
     */
    public static final ProtoAdapter<AdnAppConfig> ADAPTER = new ChannelConfigAdapter();

    public static final Parcelable.Creator<AdnAppConfig> CREATOR = AndroidMessage.newCreator(ADAPTER);

    public static final long serialVersionUID = 0L;

    /**
     * Only the Builder applies this default; the constructors store whatever flag they are given,
     * null included.
     */
    public static final Boolean DEFAULT_SUPPORT_REPEAT_INIT = Boolean.FALSE;

    public static final String DEFAULT_CHANNEL_APP_ID = "";

    public static final String DEFAULT_CHANNEL_APP_KEY = "";

    /**
     * The tag numbers in these annotations must match the cases in the adapter's encodedSize,
     * encode and decode; changing one without the others breaks compatibility with bytes already
     * written.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean supportRepeatInit;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String channelAppId;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String channelAppKey;

    public AdnAppConfig(Boolean supportRepeatInit, String channelAppId, String channelAppKey) {
        this(supportRepeatInit, channelAppId, channelAppKey, ByteString.EMPTY);
    }

    /**
     * unknownFields carries tags this class does not declare, so a decoded message that is encoded
     * again still writes them out.
     */
    public AdnAppConfig(Boolean supportRepeatInit, String channelAppId, String channelAppKey, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.supportRepeatInit = supportRepeatInit;
        this.channelAppId = channelAppId;
        this.channelAppKey = channelAppKey;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.supportRepeatInit = supportRepeatInit;
        builder.channelAppId = channelAppId;
        builder.channelAppKey = channelAppKey;
        // Copying the unknown fields lets a builder round trip keep the tags this class does not
        // declare.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof AdnAppConfig)) return false;
        AdnAppConfig o = (AdnAppConfig) other;
        // Unknown fields count toward equality, so two messages with the same three values differ
        // if only one was decoded with extra tags.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(supportRepeatInit, o.supportRepeatInit)
                && Internal.equals(channelAppId, o.channelAppId)
                && Internal.equals(channelAppKey, o.channelAppKey);
    }

    @Override
    public int hashCode() {
        // super.hashCode caches the result, and 0 means not yet computed. A message whose hash is
        // truly 0 is recomputed on each call, which still gives the same answer because the fields
        // are final. With all three fields null, the result is the unknown-fields hash multiplied
        // by 37 three times.
        int result = super.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (supportRepeatInit != null ? supportRepeatInit.hashCode() : 0);
            result = result * 37 + (channelAppId != null ? channelAppId.hashCode() : 0);
            result = result * 37 + (channelAppKey != null ? channelAppKey.hashCode() : 0);
            super.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Each present field starts with a ", " separator, and the replacer gets the range 0 to 2
        // that covers the first one, along with the ChannelConfig{ prefix and the closing brace;
        // null fields are left out of the text.
        if (supportRepeatInit != null) builder.append(", is_support_repeat_init=").append(supportRepeatInit);
        if (channelAppId != null) builder.append(", channel_appId=").append(channelAppId);
        if (channelAppKey != null) builder.append(", channel_appkey=").append(channelAppKey);
        return StringBuilderReplacer.replaceAndAppend(builder, 0, 2, "ChannelConfig{", '}');
    }

    public static final class Builder extends Message.Builder<AdnAppConfig, Builder> {
        public Boolean supportRepeatInit;

        public String channelAppId;

        public String channelAppKey;

        public Builder() {
            // Because decode starts from a new Builder, this makes FALSE the value of a decoded
            // message whose bytes lack tag 1.
            this.supportRepeatInit = DEFAULT_SUPPORT_REPEAT_INIT;
        }

        public Builder setSupportRepeatInit(Boolean supportRepeatInit) {
            this.supportRepeatInit = supportRepeatInit;
            return this;
        }

        public Builder setChannelAppId(String channelAppId) {
            this.channelAppId = channelAppId;
            return this;
        }

        public Builder setChannelAppKey(String channelAppKey) {
            this.channelAppKey = channelAppKey;
            return this;
        }

        @Override
        public AdnAppConfig build() {
            return new AdnAppConfig(supportRepeatInit, channelAppId, channelAppKey, buildUnknownFields());
        }
    }

    public static final class ChannelConfigAdapter extends ProtoAdapter<AdnAppConfig> {
        public ChannelConfigAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, AdnAppConfig.class);
        }

        @Override
        public int encodedSize(AdnAppConfig value) {
            // A null field adds 0, and any other field adds its key plus its payload. For example,
            // a true flag costs 2 bytes (key 1, value 1) and a channelAppId of "abc" costs 5 (key,
            // length byte, three bytes), for 7 with no unknown fields. A FALSE flag is still
            // written, so a Builder-made message always includes tag 1.
            return ProtoAdapter.BOOL.encodedSizeWithTag(1, value.supportRepeatInit)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.channelAppId)
                    + ProtoAdapter.STRING.encodedSizeWithTag(3, value.channelAppKey)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, AdnAppConfig value) throws IOException {
            // The bytes written here must total exactly encodedSize, since that size becomes the
            // length prefix when this message is nested; any new field goes into both methods.
            ProtoAdapter.BOOL.encodeWithTag(writer, 1, value.supportRepeatInit);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.channelAppId);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.channelAppKey);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public AdnAppConfig decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of this message's bounds; a tag seen twice keeps only
            // its last value.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.supportRepeatInit = ProtoAdapter.BOOL.decode(reader);
                        break;
                    case 2:
                        builder.channelAppId = ProtoAdapter.STRING.decode(reader);
                        break;
                    case 3:
                        builder.channelAppKey = ProtoAdapter.STRING.decode(reader);
                        break;
                    default: {
                        // Unrecognized tags are read with the raw adapter for their wire type and
                        // kept, so encode writes them back out.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
            // endMessage must get the token from beginMessage to close this message's bounds
            // before build.
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public AdnAppConfig redact(AdnAppConfig value) {
            // Only the unknown fields are dropped; the flag, app id and app key are copied through
            // unchanged.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}

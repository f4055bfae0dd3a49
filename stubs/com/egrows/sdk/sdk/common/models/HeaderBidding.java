/*
 * Small replacement for the maker's common library (not the maker's code), written from the
 * calls the core plug-in makes.
 */
package com.egrows.sdk.sdk.common.models;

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
 * One header-bidding entry: the channel, its placement, and its token or price data.
 * Wire message; absent fields are null, lists and maps are never null. Tags:
 * 1 channel_id, 2 p_id, 3 options, 4 tag, 5 no_token_reason, 6 cur, 7 thrmei.
 */
public final class HeaderBidding extends AndroidMessage<HeaderBidding, HeaderBidding.Builder> {
    private static final long serialVersionUID = 0L;
    public static final ProtoAdapter<HeaderBidding> ADAPTER = new HeaderBiddingAdapter();
    public static final Parcelable.Creator<HeaderBidding> CREATOR = AndroidMessage.newCreator(ADAPTER);

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer channel_id;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String p_id;

    @WireField(tag = 3, keyAdapter = "com.squareup.wire.ProtoAdapter#STRING", adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final Map<String, String> options;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer tag;

    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer no_token_reason;

    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String cur;

    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String thrmei;

    public HeaderBidding(Integer channel_id, String p_id, Map<String, String> options, Integer tag, Integer no_token_reason, String cur, String thrmei, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.channel_id = channel_id;
        this.p_id = p_id;
        this.options = Internal.immutableCopyOf("options", options);
        this.tag = tag;
        this.no_token_reason = no_token_reason;
        this.cur = cur;
        this.thrmei = thrmei;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.channel_id = channel_id;
        builder.p_id = p_id;
        builder.options = Internal.copyOf("options", options);
        builder.tag = tag;
        builder.no_token_reason = no_token_reason;
        builder.cur = cur;
        builder.thrmei = thrmei;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof HeaderBidding)) {
            return false;
        }
        HeaderBidding o = (HeaderBidding) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(channel_id, o.channel_id)
                && Internal.equals(p_id, o.p_id)
                && options.equals(o.options)
                && Internal.equals(tag, o.tag)
                && Internal.equals(no_token_reason, o.no_token_reason)
                && Internal.equals(cur, o.cur)
                && Internal.equals(thrmei, o.thrmei);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (channel_id != null ? channel_id.hashCode() : 0);
            result = result * 37 + (p_id != null ? p_id.hashCode() : 0);
            result = result * 37 + options.hashCode();
            result = result * 37 + (tag != null ? tag.hashCode() : 0);
            result = result * 37 + (no_token_reason != null ? no_token_reason.hashCode() : 0);
            result = result * 37 + (cur != null ? cur.hashCode() : 0);
            result = result * 37 + (thrmei != null ? thrmei.hashCode() : 0);
            super.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (channel_id != null) {
            builder.append(", channel_id=").append(channel_id);
        }
        if (p_id != null) {
            builder.append(", p_id=").append(p_id);
        }
        if (!options.isEmpty()) {
            builder.append(", options=").append(options);
        }
        if (tag != null) {
            builder.append(", tag=").append(tag);
        }
        if (no_token_reason != null) {
            builder.append(", no_token_reason=").append(no_token_reason);
        }
        if (cur != null) {
            builder.append(", cur=").append(cur);
        }
        if (thrmei != null) {
            builder.append(", thrmei=").append(thrmei);
        }
        return builder.replace(0, 2, "HeaderBidding{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<HeaderBidding, Builder> {
        public Integer channel_id;
        public String p_id;
        public Map<String, String> options = Internal.newMutableMap();
        public Integer tag;
        public Integer no_token_reason;
        public String cur;
        public String thrmei;

        public Builder channel_id(Integer channel_id) {
            this.channel_id = channel_id;
            return this;
        }

        public Builder p_id(String p_id) {
            this.p_id = p_id;
            return this;
        }

        public Builder options(Map<String, String> options) {
            Internal.checkElementsNotNull(options);
            this.options = options;
            return this;
        }

        public Builder tag(Integer tag) {
            this.tag = tag;
            return this;
        }

        public Builder no_token_reason(Integer no_token_reason) {
            this.no_token_reason = no_token_reason;
            return this;
        }

        public Builder cur(String cur) {
            this.cur = cur;
            return this;
        }

        public Builder thrmei(String thrmei) {
            this.thrmei = thrmei;
            return this;
        }

        @Override
        public HeaderBidding build() {
            return new HeaderBidding(channel_id, p_id, options, tag, no_token_reason, cur, thrmei, super.buildUnknownFields());
        }
    }

    private static final class HeaderBiddingAdapter extends ProtoAdapter<HeaderBidding> {
        private final ProtoAdapter<Map<String, String>> optionsAdapter =
                ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING);

        HeaderBiddingAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, HeaderBidding.class);
        }

        @Override
        public int encodedSize(HeaderBidding value) {
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.channel_id)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.p_id)
                    + optionsAdapter.encodedSizeWithTag(3, value.options)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.tag)
                    + ProtoAdapter.INT32.encodedSizeWithTag(5, value.no_token_reason)
                    + ProtoAdapter.STRING.encodedSizeWithTag(6, value.cur)
                    + ProtoAdapter.STRING.encodedSizeWithTag(7, value.thrmei)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, HeaderBidding value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.channel_id);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.p_id);
            optionsAdapter.encodeWithTag(writer, 3, value.options);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.tag);
            ProtoAdapter.INT32.encodeWithTag(writer, 5, value.no_token_reason);
            ProtoAdapter.STRING.encodeWithTag(writer, 6, value.cur);
            ProtoAdapter.STRING.encodeWithTag(writer, 7, value.thrmei);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public HeaderBidding decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.channel_id(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.p_id(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.options.putAll(optionsAdapter.decode(reader));
                        break;
                    case 4:
                        builder.tag(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 5:
                        builder.no_token_reason(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 6:
                        builder.cur(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 7:
                        builder.thrmei(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
            reader.endMessage(token);
            return builder.build();
        }
    }
}

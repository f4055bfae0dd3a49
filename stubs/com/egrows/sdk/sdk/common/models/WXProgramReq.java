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

import okio.ByteString;

/**
 * Whether mini-program ads can open: is the messenger app that runs them installed.
 * Wire message; absent fields are null, lists and maps are never null. Tags:
 * 1 wx_installed.
 */
public final class WXProgramReq extends AndroidMessage<WXProgramReq, WXProgramReq.Builder> {
    private static final long serialVersionUID = 0L;
    public static final ProtoAdapter<WXProgramReq> ADAPTER = new WXProgramReqAdapter();
    public static final Parcelable.Creator<WXProgramReq> CREATOR = AndroidMessage.newCreator(ADAPTER);

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean wx_installed;

    public WXProgramReq(Boolean wx_installed, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.wx_installed = wx_installed;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.wx_installed = wx_installed;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof WXProgramReq)) {
            return false;
        }
        WXProgramReq o = (WXProgramReq) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(wx_installed, o.wx_installed);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (wx_installed != null ? wx_installed.hashCode() : 0);
            super.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (wx_installed != null) {
            builder.append(", wx_installed=").append(wx_installed);
        }
        return builder.replace(0, 2, "WXProgramReq{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<WXProgramReq, Builder> {
        public Boolean wx_installed;

        public Builder wx_installed(Boolean wx_installed) {
            this.wx_installed = wx_installed;
            return this;
        }

        @Override
        public WXProgramReq build() {
            return new WXProgramReq(wx_installed, super.buildUnknownFields());
        }
    }

    private static final class WXProgramReqAdapter extends ProtoAdapter<WXProgramReq> {

        WXProgramReqAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, WXProgramReq.class);
        }

        @Override
        public int encodedSize(WXProgramReq value) {
            return ProtoAdapter.BOOL.encodedSizeWithTag(1, value.wx_installed)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, WXProgramReq value) throws IOException {
            ProtoAdapter.BOOL.encodeWithTag(writer, 1, value.wx_installed);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public WXProgramReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.wx_installed(ProtoAdapter.BOOL.decode(reader));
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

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
 * The ids of the device and the user, as far as they may be read.
 * Wire message; absent fields are null, lists and maps are never null. Tags:
 * 1 user_id, 2 android_id, 3 oaid, 4 imei, 5 imei1, 6 imei2.
 */
public final class DeviceId extends AndroidMessage<DeviceId, DeviceId.Builder> {
    private static final long serialVersionUID = 0L;
    public static final ProtoAdapter<DeviceId> ADAPTER = new DeviceIdAdapter();
    public static final Parcelable.Creator<DeviceId> CREATOR = AndroidMessage.newCreator(ADAPTER);

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String user_id;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String android_id;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String oaid;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String imei;

    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String imei1;

    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String imei2;

    public DeviceId(String user_id, String android_id, String oaid, String imei, String imei1, String imei2, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.user_id = user_id;
        this.android_id = android_id;
        this.oaid = oaid;
        this.imei = imei;
        this.imei1 = imei1;
        this.imei2 = imei2;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.user_id = user_id;
        builder.android_id = android_id;
        builder.oaid = oaid;
        builder.imei = imei;
        builder.imei1 = imei1;
        builder.imei2 = imei2;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof DeviceId)) {
            return false;
        }
        DeviceId o = (DeviceId) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(user_id, o.user_id)
                && Internal.equals(android_id, o.android_id)
                && Internal.equals(oaid, o.oaid)
                && Internal.equals(imei, o.imei)
                && Internal.equals(imei1, o.imei1)
                && Internal.equals(imei2, o.imei2);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (user_id != null ? user_id.hashCode() : 0);
            result = result * 37 + (android_id != null ? android_id.hashCode() : 0);
            result = result * 37 + (oaid != null ? oaid.hashCode() : 0);
            result = result * 37 + (imei != null ? imei.hashCode() : 0);
            result = result * 37 + (imei1 != null ? imei1.hashCode() : 0);
            result = result * 37 + (imei2 != null ? imei2.hashCode() : 0);
            super.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (user_id != null) {
            builder.append(", user_id=").append(user_id);
        }
        if (android_id != null) {
            builder.append(", android_id=").append(android_id);
        }
        if (oaid != null) {
            builder.append(", oaid=").append(oaid);
        }
        if (imei != null) {
            builder.append(", imei=").append(imei);
        }
        if (imei1 != null) {
            builder.append(", imei1=").append(imei1);
        }
        if (imei2 != null) {
            builder.append(", imei2=").append(imei2);
        }
        return builder.replace(0, 2, "DeviceId{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<DeviceId, Builder> {
        public String user_id;
        public String android_id;
        public String oaid;
        public String imei;
        public String imei1;
        public String imei2;

        public Builder user_id(String user_id) {
            this.user_id = user_id;
            return this;
        }

        public Builder android_id(String android_id) {
            this.android_id = android_id;
            return this;
        }

        public Builder oaid(String oaid) {
            this.oaid = oaid;
            return this;
        }

        public Builder imei(String imei) {
            this.imei = imei;
            return this;
        }

        public Builder imei1(String imei1) {
            this.imei1 = imei1;
            return this;
        }

        public Builder imei2(String imei2) {
            this.imei2 = imei2;
            return this;
        }

        @Override
        public DeviceId build() {
            return new DeviceId(user_id, android_id, oaid, imei, imei1, imei2, super.buildUnknownFields());
        }
    }

    private static final class DeviceIdAdapter extends ProtoAdapter<DeviceId> {

        DeviceIdAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, DeviceId.class);
        }

        @Override
        public int encodedSize(DeviceId value) {
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.user_id)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.android_id)
                    + ProtoAdapter.STRING.encodedSizeWithTag(3, value.oaid)
                    + ProtoAdapter.STRING.encodedSizeWithTag(4, value.imei)
                    + ProtoAdapter.STRING.encodedSizeWithTag(5, value.imei1)
                    + ProtoAdapter.STRING.encodedSizeWithTag(6, value.imei2)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, DeviceId value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.user_id);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.android_id);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.oaid);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.imei);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, value.imei1);
            ProtoAdapter.STRING.encodeWithTag(writer, 6, value.imei2);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public DeviceId decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.user_id(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        builder.android_id(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.oaid(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        builder.imei(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 5:
                        builder.imei1(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 6:
                        builder.imei2(ProtoAdapter.STRING.decode(reader));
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

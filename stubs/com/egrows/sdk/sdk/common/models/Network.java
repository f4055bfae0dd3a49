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
 * The connection: type (0 unknown, 1 wifi, 2 cellular, 3 ethernet, 4 other) and operator.
 * Wire message; absent fields are null, lists and maps are never null. Tags:
 * 1 connection_type, 2 carrier, 3 carrier_name.
 */
public final class Network extends AndroidMessage<Network, Network.Builder> {
    private static final long serialVersionUID = 0L;
    public static final ProtoAdapter<Network> ADAPTER = new NetworkAdapter();
    public static final Parcelable.Creator<Network> CREATOR = AndroidMessage.newCreator(ADAPTER);

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer connection_type;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String carrier;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String carrier_name;

    public Network(Integer connection_type, String carrier, String carrier_name, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.connection_type = connection_type;
        this.carrier = carrier;
        this.carrier_name = carrier_name;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.connection_type = connection_type;
        builder.carrier = carrier;
        builder.carrier_name = carrier_name;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof Network)) {
            return false;
        }
        Network o = (Network) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(connection_type, o.connection_type)
                && Internal.equals(carrier, o.carrier)
                && Internal.equals(carrier_name, o.carrier_name);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (connection_type != null ? connection_type.hashCode() : 0);
            result = result * 37 + (carrier != null ? carrier.hashCode() : 0);
            result = result * 37 + (carrier_name != null ? carrier_name.hashCode() : 0);
            super.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (connection_type != null) {
            builder.append(", connection_type=").append(connection_type);
        }
        if (carrier != null) {
            builder.append(", carrier=").append(carrier);
        }
        if (carrier_name != null) {
            builder.append(", carrier_name=").append(carrier_name);
        }
        return builder.replace(0, 2, "Network{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<Network, Builder> {
        public Integer connection_type;
        public String carrier;
        public String carrier_name;

        public Builder connection_type(Integer connection_type) {
            this.connection_type = connection_type;
            return this;
        }

        public Builder carrier(String carrier) {
            this.carrier = carrier;
            return this;
        }

        public Builder carrier_name(String carrier_name) {
            this.carrier_name = carrier_name;
            return this;
        }

        @Override
        public Network build() {
            return new Network(connection_type, carrier, carrier_name, super.buildUnknownFields());
        }
    }

    private static final class NetworkAdapter extends ProtoAdapter<Network> {

        NetworkAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, Network.class);
        }

        @Override
        public int encodedSize(Network value) {
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.connection_type)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.carrier)
                    + ProtoAdapter.STRING.encodedSizeWithTag(3, value.carrier_name)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, Network value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.connection_type);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.carrier);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.carrier_name);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public Network decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.connection_type(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.carrier(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.carrier_name(ProtoAdapter.STRING.decode(reader));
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

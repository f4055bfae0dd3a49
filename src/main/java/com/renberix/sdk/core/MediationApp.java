/*
 * Defines a Wire protobuf message with three fields: app_id (uint32, tag 1), mediation_channel_id
 * (uint32, tag 2) and a string-to-string options map (tag 3). Instances are immutable and are
 * created through Builder, or decoded by ProtoAdapter_MediationApp, which also encodes them and
 * computes their size. CREATOR makes the message Parcelable by routing parcel reads and writes
 * through the same ADAPTER. Tags the adapter does not know are kept as unknown fields, so decoding
 * and re-encoding keeps them, and equals and hashCode take them into account.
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
import java.util.Map;

/**
 * 聚合应用配置
 */
public final class MediationApp extends AndroidMessage<MediationApp, MediationApp.Builder> {
    /**
     * Static fields initialise in the order they are written, and CREATOR on the next line reads
     * ADAPTER, so ADAPTER must stay declared before it or newCreator would receive null.
     */
    public static final ProtoAdapter<MediationApp> ADAPTER = new ProtoAdapter_MediationApp();

    public static final Parcelable.Creator<MediationApp> CREATOR = AndroidMessage.newCreator(ADAPTER);

    public static final long serialVersionUid = 0L;

    /**
     * The builder starts both ids at these zero values, so a decoded message that lacks tag 1 or
     * tag 2 reports 0 rather than null.
     */
    public static final Integer DEFAULT_APP_ID = 0;

    public static final Integer DEFAULT_CHANNEL_ID = 0;

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer app_id;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer mediation_channel_id;

    /**
     * Each map entry goes on the wire as its own tag-3 record. equals, hashCode and toString call
     * methods on this map directly, so they rely on it never being null.
     */
    @WireField(
            tag = 3,
            keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final Map<String, String> options;

    public MediationApp(Integer app_id, Integer mediation_channel_id, Map<String, String> options) {
        // Delegates with ByteString.EMPTY, giving a message that carries no unknown fields.
        this(app_id, mediation_channel_id, options, ByteString.EMPTY);
    }

    public MediationApp(Integer app_id, Integer mediation_channel_id, Map<String, String> options,
                        ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.app_id = app_id;
        this.mediation_channel_id = mediation_channel_id;
        // Keeps an immutable copy, so later changes to the builder's map cannot reach this
        // message.
        this.options = Internal.immutableCopyOf("options", options);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.app_id = app_id;
        builder.mediation_channel_id = mediation_channel_id;
        // Gives the builder a mutable copy, so edits made through the builder leave this
        // instance's map unchanged.
        builder.options = Internal.copyOf("options", options);
        // Carries unknown tags over, so a message rebuilt from this builder re-encodes them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof MediationApp)) {
            return false;
        }
        MediationApp other = (MediationApp) object;
        // Unknown fields take part in equality, so two messages with the same known values but
        // different unknown bytes are not equal.
        return unknownFields().equals(other.unknownFields())
                && Internal.equals(app_id, other.app_id)
                && Internal.equals(mediation_channel_id, other.mediation_channel_id)
                && options.equals(other.options);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, and 0 means not yet computed. A hash
        // that really works out to 0 is therefore recomputed on every call. For example, with
        // unknownHash 1, app_id 5 and channel 7: (1*37+5)=42, 42*37+7=1561, 1561*37=57757, and
        // then the options hash is added.
        int i = super.hashCode;
        if (i == 0) {
            int unknownHash = unknownFields().hashCode();
            int appIdHash = app_id != null ? app_id.hashCode() : 0;
            int channelHash = mediation_channel_id != null ? mediation_channel_id.hashCode() : 0;
            return super.hashCode = options.hashCode() + ((unknownHash * 37 + appIdHash) * 37 + channelHash) * 37;
        }
        return i;
    }

    @Override
    public String toString() {
        // Each present field is appended with a leading ", ", and the first two characters are
        // then replaced by the class prefix. For example, app_id=3 alone gives ", app_id=3" and
        // then "MediationApp{app_id=3}". With nothing appended, replace clamps its end to the
        // empty length, and the result is "MediationApp{}".
        StringBuilder stringBuilder = new StringBuilder();
        if (app_id != null) {
            stringBuilder.append(", app_id=");
            stringBuilder.append(app_id);
        }
        if (mediation_channel_id != null) {
            stringBuilder.append(", mediation_channel_id=");
            stringBuilder.append(mediation_channel_id);
        }
        if (!options.isEmpty()) {
            stringBuilder.append(", options=");
            stringBuilder.append(options);
        }
        stringBuilder.replace(0, 2, "MediationApp{");
        stringBuilder.append('}');
        return stringBuilder.toString();
    }

    public static final class ProtoAdapter_MediationApp extends ProtoAdapter<MediationApp> {
        public final ProtoAdapter<Map<String, String>> options;

        public ProtoAdapter_MediationApp() {
            // LENGTH_DELIMITED is the wire type used when this message is embedded as a field of
            // another message.
            super(FieldEncoding.LENGTH_DELIMITED, MediationApp.class);
            ProtoAdapter<String> str = ProtoAdapter.STRING;
            // A single string-to-string map adapter is built once and shared by encodedSize,
            // decode and encode for tag 3.
            options = ProtoAdapter.newMapAdapter(str, str);
        }

        @Override
        public int encodedSize(MediationApp tbNumberAdapter) {
            ProtoAdapter<Integer> instance4 = ProtoAdapter.UINT32;
            int appIdSize = instance4.encodedSizeWithTag(1, tbNumberAdapter.app_id);
            int channelIdSize = instance4.encodedSizeWithTag(2, tbNumberAdapter.mediation_channel_id);
            int optionsSize = options.encodedSizeWithTag(3, tbNumberAdapter.options);
            // The total is the sum of the three tagged field sizes plus the raw size of the
            // unknown-field bytes that encode writes at the end.
            return tbNumberAdapter.unknownFields().size() + (optionsSize + (channelIdSize + appIdSize));
        }

        @Override
        public MediationApp decode(ProtoReader protoReader) throws IOException {
            final Builder builder = new Builder();
            // The token from beginMessage must be passed back to endMessage once the loop ends, to
            // close this message's bounds in the reader.
            final long l = protoReader.beginMessage();
            while (true) {
                final int i = protoReader.nextTag();
                // nextTag returns -1 when the current message is exhausted.
                if (i == -1) break;
                if (i != 1) {
                    if (i != 2) {
                        if (i != 3) {
                            final FieldEncoding fieldEncoding = protoReader.peekFieldEncoding();
                            // An unrecognised tag is decoded raw, using its own wire encoding, and
                            // stored so that it can be written back unchanged.
                            builder.addUnknownField(i, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(protoReader));
                        } else {
                            // Each tag-3 record holds one entry, so entries are merged one at a
                            // time, and a repeated key keeps the value that was read last.
                            builder.options.putAll(options.decode(protoReader));
                        }
                    } else {
                        // A repeated tag overwrites the earlier value, so the last occurrence
                        // wins; the same holds for tag 1.
                        builder.mediation_channel_id = ProtoAdapter.UINT32.decode(protoReader);
                    }
                } else {
                    builder.app_id = ProtoAdapter.UINT32.decode(protoReader);
                }
            }
            protoReader.endMessage(l);
            return builder.build();
        }

        @Override
        public MediationApp redact(MediationApp tbNumberAdapter) {
            Builder instance = tbNumberAdapter.newBuilder();
            // Redaction only drops unknown fields; no known field is marked for redaction, so all
            // three known values survive.
            instance.clearUnknownFields();
            return instance.build();
        }

        @Override
        public void encode(ProtoWriter protoWriter, MediationApp tbNumberAdapter) throws IOException {
            ProtoAdapter<Integer> instance = ProtoAdapter.UINT32;
            instance.encodeWithTag(protoWriter, 1, tbNumberAdapter.app_id);
            instance.encodeWithTag(protoWriter, 2, tbNumberAdapter.mediation_channel_id);
            options.encodeWithTag(protoWriter, 3, tbNumberAdapter.options);
            // Unknown bytes are written after the known fields, matching the raw size that
            // encodedSize adds at the end.
            protoWriter.writeBytes(tbNumberAdapter.unknownFields());
        }
    }

    public static final class Builder extends Message.Builder<MediationApp, MediationApp.Builder> {
        public Integer app_id;

        public Integer mediation_channel_id;

        public Map<String, String> options;

        /**
         * Starts from the zero defaults and an empty mutable map, so build works with no setter
         * called.
         */
        public Builder() {
            Integer integer1 = DEFAULT_APP_ID;
            app_id = integer1;
            Integer integer2 = DEFAULT_CHANNEL_ID;
            mediation_channel_id = integer2;
            options = Internal.newMutableMap();
        }

        public MediationApp.Builder app_id(Integer integer1) {
            this.app_id = integer1;
            return this;
        }

        @Override
        public MediationApp build() {
            // The builder's map is handed to the constructor, which copies it immutably, so the
            // builder can keep being used after build.
            return new MediationApp(app_id, mediation_channel_id, options, buildUnknownFields());
        }

        public MediationApp.Builder mediation_channel_id(Integer integer) {
            this.mediation_channel_id = integer;
            return this;
        }

        public MediationApp.Builder options(Map<String, String> map) {
            // Rejects a map that holds null keys or values before storing it. The map is kept by
            // reference until build copies it.
            Internal.checkElementsNotNull(map);
            this.options = map;
            return this;
        }
    }
}

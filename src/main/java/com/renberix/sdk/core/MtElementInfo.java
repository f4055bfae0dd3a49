/*
 * Immutable protobuf message built on Wire, with two uint32 ids at tags 1 and 2 and a
 * string-to-string map at tag 3. ADAPTER encodes and decodes it, and CREATOR lets it travel
 * through Android Parcels. Instances come from the constructor or from MtElementInfoBuilder, and
 * newBuilder copies an instance back into a builder for edits. Tags that the decoder does not know
 * are kept as unknown fields and written back on encode, so they survive a round trip. redact
 * drops them.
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

public final class MtElementInfo extends AndroidMessage<MtElementInfo, MtElementInfo.MtElementInfoBuilder> {
    public static final ProtoAdapter<MtElementInfo> ADAPTER = new ProtoAdapter_MtElementInfo();
    public static final Parcelable.Creator<MtElementInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);
    public static final long serialVersionUID = 0L;
    /**
     * The constructors never apply these defaults, so an id that is not given stays null.
     */
    public static final Integer DEFAULT_CHANNEL_ID = 0;
    public static final Integer DEFAULT_ELEMENT_ID = 0;
    /**
     * The tag numbers are the wire identity of each field. Changing one makes the message
     * unreadable to peers still using the old number.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer channel_id;
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer element_id;
    @WireField(
            tag = 3,
            keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final Map<String, String> mt_element_options;

    /**
     * Convenience constructor for a message with no unknown fields.
     */
    public MtElementInfo(Integer channel_id, Integer element_id, Map<String, String> mt_element_options) {
        this(channel_id, element_id, mt_element_options, ByteString.EMPTY);
    }

    public MtElementInfo(Integer channel_id, Integer element_id, Map<String, String> mt_element_options, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.channel_id = channel_id;
        this.element_id = element_id;
        // Wire's immutableCopyOf stores an unmodifiable copy, so the map field cannot be changed
        // through the message.
        this.mt_element_options = Internal.immutableCopyOf("mt_element_options", mt_element_options);
    }

    public MtElementInfoBuilder newBuilder() {
        MtElementInfoBuilder builder = new MtElementInfoBuilder();
        builder.channel_id = this.channel_id;
        builder.element_id = this.element_id;
        // The builder gets its own mutable copy of the map, so edits to it leave this instance
        // untouched.
        builder.mt_element_options = Internal.copyOf("mt_element_options", this.mt_element_options);
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof MtElementInfo)) {
            return false;
        } else {
            MtElementInfo o = (MtElementInfo) other;
            // Two messages are equal only if their unknown fields match as well. Internal.equals
            // treats two null ids as equal.
            return this.unknownFields().equals(o.unknownFields()) && Internal.equals(this.channel_id, o.channel_id) && Internal.equals(this.element_id, o.element_id) && this.mt_element_options.equals(o.mt_element_options);
        }
    }

    public int hashCode() {
        // The hash is cached in the superclass field, and 0 means "not yet computed". A real hash
        // of 0 is therefore recomputed on every call.
        int result = super.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            // Each step multiplies by 37 and adds the next part, and a null id adds 0.
            result = result * 37 + (this.channel_id != null ? this.channel_id.hashCode() : 0);
            result = result * 37 + (this.element_id != null ? this.element_id.hashCode() : 0);
            result = result * 37 + this.mt_element_options.hashCode();
            super.hashCode = result;
        }
        return result;
    }

    /**
     * Null ids and an empty map are left out. Each present field adds a part that starts with ",
     * ".
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.channel_id != null) {
            builder.append(", channel_id=").append(this.channel_id);
        }
        if (this.element_id != null) {
            builder.append(", element_id=").append(this.element_id);
        }
        if (!this.mt_element_options.isEmpty()) {
            builder.append(", mt_element_options=").append(this.mt_element_options);
        }
        // Offsets 0 and 2 cover the leading ", " of the first part, and the replacer is given the
        // opening text and the closing brace.
        return StringBuilderReplacer.replaceAndAppend(builder, 0, 2, "MtElementInfo{", '}');
    }

    /**
     * Mutable counterpart used to assemble or edit a message. The map starts empty rather than
     * null.
     */
    public static final class MtElementInfoBuilder extends Message.Builder<MtElementInfo, MtElementInfoBuilder> {
        public Integer channel_id;
        public Integer element_id;
        public Map<String, String> mt_element_options;

        public MtElementInfoBuilder() {
            this.mt_element_options = Internal.newMutableMap();
        }

        public MtElementInfoBuilder setChannelId(Integer channelId) {
            this.channel_id = channelId;
            return this;
        }

        public MtElementInfoBuilder setElementId(Integer elementId) {
            this.element_id = elementId;
            return this;
        }

        public MtElementInfoBuilder setMtElementOptions(Map<String, String> mtElementOptions) {
            // A map with null keys or values is rejected before it is stored. The map is kept as
            // given until build copies it.
            Internal.checkElementsNotNull(mtElementOptions);
            this.mt_element_options = mtElementOptions;
            return this;
        }

        public MtElementInfo build() {
            // Unknown fields gathered by decode or newBuilder are carried into the new message.
            return new MtElementInfo(this.channel_id, this.element_id, this.mt_element_options, this.buildUnknownFields());
        }
    }

    public static final class ProtoAdapter_MtElementInfo extends ProtoAdapter<MtElementInfo> {
        /**
         * Each map entry is encoded as its own key/value record under tag 3.
         */
        public final ProtoAdapter<Map<String, String>> mt_element_options = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING);

        public ProtoAdapter_MtElementInfo() {
            // LENGTH_DELIMITED because the message is embedded as a byte block when it sits inside
            // another message.
            super(FieldEncoding.LENGTH_DELIMITED, MtElementInfo.class);
        }

        public int encodedSize(MtElementInfo value) {
            // Must match exactly what encode writes. Wire counts a null id as 0 bytes, and the raw
            // unknown bytes are added as they are.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.channel_id) + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.element_id) + this.mt_element_options.encodedSizeWithTag(3, value.mt_element_options) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, MtElementInfo value) throws IOException {
            // Fields are written in tag order, then the saved unknown bytes. Null ids are skipped
            // by Wire.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.channel_id);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.element_id);
            this.mt_element_options.encodeWithTag(writer, 3, value.mt_element_options);
            writer.writeBytes(value.unknownFields());
        }

        public MtElementInfo decode(ProtoReader reader) throws IOException {
            MtElementInfoBuilder builder = new MtElementInfoBuilder();
            // The token from beginMessage has to be handed to endMessage to close this nested
            // message.
            long token = reader.beginMessage();

            while (true) {
                int tag;
                // nextTag returns -1 at the end of this message, which ends the inner loop. The
                // outer loop then returns on its first pass.
                while ((tag = reader.nextTag()) != -1) {
                    switch (tag) {
                        case 1:
                            builder.channel_id = ProtoAdapter.UINT32.decode(reader);
                            break;
                        case 2:
                            builder.element_id = ProtoAdapter.UINT32.decode(reader);
                            break;
                        case 3:
                            // Every map entry arrives as a separate tag-3 record, so the entries
                            // are merged with putAll. A repeated key keeps the last value read.
                            builder.mt_element_options.putAll(this.mt_element_options.decode(reader));
                            break;
                        default:
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            // Unknown tags are kept with their raw encoding so that encode can
                            // write them back.
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }

                reader.endMessage(token);
                return builder.build();
            }
        }

        /**
         * No field is marked as redacted, so only the unknown fields are removed and both ids and
         * the map are kept.
         */
        public MtElementInfo redact(MtElementInfo value) {
            MtElementInfoBuilder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}

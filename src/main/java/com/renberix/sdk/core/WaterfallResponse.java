/*
 * Holds a response as a Wire protocol buffer message: a uint32 code, an error message, uid, sign,
 * a nested Waterfall and two string-to-string option maps, with unknown fields kept.
 * WaterfallResponseAdapter sizes, encodes, decodes and redacts it field by field under tags 1, 2,
 * 3, 5, 6, 7 and 8. The static block installs that adapter as ADAPTER and builds the Parcelable
 * CREATOR from it. Builder starts from 0 and empty strings, decode fills it tag by tag, and build
 * creates the immutable message; newBuilder goes the other way for edits.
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

public final class WaterfallResponse extends AndroidMessage<WaterfallResponse, WaterfallResponse.Builder> {
    /**
     * Assigned in the static block; every constructor passes it to super, so all instances share
     * one adapter.
     */
    public static final ProtoAdapter<WaterfallResponse> ADAPTER;
    public static final Parcelable.Creator<WaterfallResponse> CREATOR;

    /**
     * Builder starts from these defaults, so a decoded message with no tag 1, 2, 3 or 5 has 0 and
     * empty strings rather than null.
     */
    public static final Integer DEFAULT_CODE = 0;

    public static final long DEFAULT_LONG = 0L;
    public static final String DEFAULT_TEXT_ONE = "";
    public static final String DEFAULT_TEXT_TWO = "";
    public static final String DEFAULT_TEXT_THREE = "";

    /**
     * Tag 4 has no field here, so a value under it ends up among the unknown fields on decode.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer code;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String errorMessage;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String uid;

    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String sign;

    /**
     * Nested message, sized, encoded, decoded and redacted through Waterfall.ADAPTER.
     */
    @WireField(tag = 6, adapter = "com.renberix.sdk.models.Waterfall#ADAPTER"
    )
    public final Waterfall waterfall;

    /**
     * Proto map field; decode merges every entry under tag 7 into one map.
     */
    @WireField(tag = 7, keyAdapter = "com.squareup.wire.ProtoAdapter#STRING", adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final Map<String, String> dcOptions;

    @WireField(tag = 8, keyAdapter = "com.squareup.wire.ProtoAdapter#STRING", adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final Map<String, String> saasOptions;

    /**
     * Starts with no unknown fields.
     */
    public WaterfallResponse(Integer code, String errorMessage, String uid, String sign, Waterfall waterfall, Map<String, String> dcOptions, Map<String, String> saasOptions) {
        this(code, errorMessage, uid, sign, waterfall, dcOptions, saasOptions, ByteString.EMPTY);
    }

    public WaterfallResponse(Integer code, String errorMessage, String uid, String sign, Waterfall waterfall, Map<String, String> dcOptions, Map<String, String> saasOptions, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.code = code;
        this.errorMessage = errorMessage;
        this.uid = uid;
        this.sign = sign;
        this.waterfall = waterfall;
        // The message keeps unmodifiable copies of the maps, so later changes to a builder's maps
        // do not reach it.
        this.dcOptions = Internal.immutableCopyOf("dc_options", dcOptions);
        this.saasOptions = Internal.immutableCopyOf("saas_options", saasOptions);
    }

    /**
     * Copies every field into a fresh Builder, with the maps as mutable copies, so edits to the
     * builder leave this message unchanged.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.code = this.code;
        builder.errorMessage = this.errorMessage;
        builder.uid = this.uid;
        builder.sign = this.sign;
        builder.waterfall = this.waterfall;
        builder.dcOptions = Internal.copyOf("dc_options", this.dcOptions);
        builder.saasOptions = Internal.copyOf("saas_options", this.saasOptions);
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof WaterfallResponse)) {
            return false;
        } else {
            WaterfallResponse o = (WaterfallResponse)other;
            // Equal only when unknown fields and all seven fields match; nullable fields go
            // through Internal.equals, the maps through their own equals.
            return this.unknownFields().equals(o.unknownFields()) && Internal.equals(this.code, o.code)
                    && Internal.equals(this.errorMessage, o.errorMessage)
                    && Internal.equals(this.uid, o.uid)
                    && Internal.equals(this.sign, o.sign)
                    && Internal.equals(this.waterfall, o.waterfall)
                    && this.dcOptions.equals(o.dcOptions)
                    && this.saasOptions.equals(o.saasOptions);
        }
    }

    public int hashCode() {
        // The cached hash uses 0 for not yet computed. Each part is folded in field order by
        // multiplying the running value by 37 and adding the next hash, with int overflow
        // wrapping.
        int result = this.hashCode;
        if (result == 0) {
            int unknownFieldsHash = this.unknownFields().hashCode();
            int codeHash = this.code != null ? this.code.hashCode() : 0;
            int errorMessageHash = this.errorMessage != null ? this.errorMessage.hashCode() : 0;
            int uidHash = this.uid != null ? this.uid.hashCode() : 0;
            int signHash = this.sign != null ? this.sign.hashCode() : 0;
            int waterfallHash = this.waterfall != null ? this.waterfall.hashCode() : 0;
            int dcOptionsHash = this.dcOptions.hashCode();
            int saasOptionsHash = this.saasOptions.hashCode();
            result = saasOptionsHash + (dcOptionsHash + (((((unknownFieldsHash * 37 + codeHash) * 37 + errorMessageHash) * 37 + uidHash) * 37 + signHash) * 37 + waterfallHash) * 37) * 37;
            this.hashCode = result;
        }

        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Only non-null fields and non-empty maps are listed, each after a two-character ", "
        // separator.
        if (this.code != null) {
            builder.append(", code=");
            builder.append(this.code);
        }

        if (this.errorMessage != null) {
            builder.append(", error_message=");
            builder.append(this.errorMessage);
        }

        if (this.uid != null) {
            builder.append(", uid=");
            builder.append(this.uid);
        }

        if (this.sign != null) {
            builder.append(", sign=");
            builder.append(this.sign);
        }

        if (this.waterfall != null) {
            builder.append(", waterfall=");
            builder.append(this.waterfall);
        }

        if (!this.dcOptions.isEmpty()) {
            builder.append(", dc_options=");
            builder.append(this.dcOptions);
        }

        if (!this.saasOptions.isEmpty()) {
            builder.append(", saas_options=");
            builder.append(this.saasOptions);
        }

        // Passes the range 0 to 2, the length of the first part's leading separator, along with
        // the opening and closing text for the result.
        return StringBuilderReplacer.replaceAndAppend(builder, 0, 2, "WaterfallResponse{", '}');
    }

    static {
        // The adapter is made first because CREATOR is built from it to read and write the message
        // through a Parcel.
        ProtoAdapter<WaterfallResponse> newMessageAdapter = new WaterfallResponseAdapter();

        ADAPTER = newMessageAdapter;
        CREATOR = AndroidMessage.newCreator(newMessageAdapter);
    }

    public static final class WaterfallResponseAdapter extends ProtoAdapter<WaterfallResponse> {
        public final ProtoAdapter<Map<String, String>> dcOptionsAdapter;
        public final ProtoAdapter<Map<String, String>> saasOptionsAdapter;
        public WaterfallResponseAdapter() {
            // Declares the message's length-delimited wire type, used when it is nested in another
            // message.
            super(FieldEncoding.LENGTH_DELIMITED, (Class)WaterfallResponse.class);
            // Each map field gets its own string-to-string map adapter, shared by encodedSize,
            // encode and decode.
            dcOptionsAdapter = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING);
            saasOptionsAdapter = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING);
        }

        public int encodedSize(WaterfallResponse value) {
            // Sums each field's tagged size plus the raw unknown bytes; it must cover the same
            // tags as encode so the size matches what is written.
            int codeSize = ProtoAdapter.UINT32.encodedSizeWithTag(1, value.code);
            ProtoAdapter adapter = ProtoAdapter.STRING;
            int errorMessageSize = adapter.encodedSizeWithTag(2, value.errorMessage);
            int uidSize = adapter.encodedSizeWithTag(3, value.uid);
            int signSize = adapter.encodedSizeWithTag(5, value.sign);
            int waterfallSize = Waterfall.ADAPTER.encodedSizeWithTag(6, value.waterfall);
            int dcOptionsSize = dcOptionsAdapter.encodedSizeWithTag(7, value.dcOptions);
            int saasOptions = saasOptionsAdapter.encodedSizeWithTag(8, value.saasOptions);
            return value.unknownFields().size() + codeSize + errorMessageSize + uidSize + signSize + waterfallSize + dcOptionsSize + saasOptions;
        }

        public void encode(ProtoWriter writer, WaterfallResponse value) throws IOException {
            // Fields are written in tag order with unknown fields last; Wire's encodeWithTag
            // writes nothing for a null value.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.code);
            ProtoAdapter adapter = ProtoAdapter.STRING;
            adapter.encodeWithTag(writer, 2, value.errorMessage);
            adapter.encodeWithTag(writer, 3, value.uid);
            adapter.encodeWithTag(writer, 5, value.sign);
            Waterfall.ADAPTER.encodeWithTag(writer, 6, value.waterfall);
            dcOptionsAdapter.encodeWithTag(writer, 7, value.dcOptions);
            saasOptionsAdapter.encodeWithTag(writer, 8, value.saasOptions);
            writer.writeBytes(value.unknownFields());
        }

        public WaterfallResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage and endMessage bracket this message's fields, and nextTag returns -1 at
            // its end.
            long token = reader.beginMessage();

            while(true) {
                int tag;
                while((tag = reader.nextTag()) != -1) {
                    switch(tag) {
                        case 1:
                            builder.code = ProtoAdapter.UINT32.decode(reader);
                            break;
                        case 2:
                            builder.errorMessage = ProtoAdapter.STRING.decode(reader);
                            break;
                        case 3:
                            builder.uid = ProtoAdapter.STRING.decode(reader);
                            break;
                        case 5:
                            builder.sign = ProtoAdapter.STRING.decode(reader);
                            break;
                        case 6:
                            builder.waterfall = Waterfall.ADAPTER.decode(reader);
                            break;
                        case 7:
                            // Each map entry arrives under its own tag 7, so every decoded entry
                            // is merged into the builder's map, and a repeated key keeps the last
                            // value.
                            builder.dcOptions.putAll(dcOptionsAdapter.decode(reader));
                            break;
                        case 8:
                            builder.saasOptions.putAll(saasOptionsAdapter.decode(reader));
                            break;
                        default:
                            // Any other tag, including 4, is read with the raw adapter for its
                            // wire type and kept as an unknown field, so encoding writes it back.
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();

                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }

                reader.endMessage(token);
                return builder.build();
            }
        }

        public WaterfallResponse redact(WaterfallResponse value) {
            // Works on a builder copy, redacts the nested waterfall and drops unknown fields; the
            // other fields are kept as they are.
            Builder builder = value.newBuilder();
            Waterfall waterfall = builder.waterfall;
            if (waterfall != null) {
                builder.waterfall = Waterfall.ADAPTER.redact(waterfall);
            }
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<WaterfallResponse, Builder> {

        public Integer code;
        public String errorMessage;
        public String uid;
        public String sign;
        public Waterfall waterfall;
        public Map<String, String> dcOptions;
        public Map<String, String> saasOptions;

        /**
         * Uses the same defaults as the constants, and fresh mutable maps for decode to fill;
         * waterfall starts null.
         */
        public Builder() {
            this.code = DEFAULT_CODE;
            this.errorMessage = DEFAULT_TEXT_ONE;
            this.uid = DEFAULT_TEXT_TWO;
            this.sign = DEFAULT_TEXT_THREE;
            this.dcOptions = Internal.newMutableMap();
            this.saasOptions = Internal.newMutableMap();
        }

        public Builder setCode(Integer code) {
            this.code = code;
            return this;
        }

        public Builder setErrorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
            return this;
        }

        public Builder setUid(String uid) {
            this.uid = uid;
            return this;
        }

        public Builder setSign(String sign) {
            this.sign = sign;
            return this;
        }

        public Builder setWaterfall(Waterfall waterfall) {
            this.waterfall = waterfall;
            return this;
        }

        public Builder setDcOptions(Map<String, String> dcOptions) {
            // checkElementsNotNull rejects a map with null keys or values; the map is then stored
            // as given, and build makes the copy.
            Internal.checkElementsNotNull(dcOptions);
            this.dcOptions = dcOptions;
            return this;
        }

        public Builder setSaasOptions(Map<String, String> saasOptions) {
            Internal.checkElementsNotNull(saasOptions);
            this.saasOptions = saasOptions;
            return this;
        }

        /**
         * Unknown fields gathered by addUnknownField during decode go into the new message.
         */
        public WaterfallResponse build() {
            return new WaterfallResponse(
                    this.code,
                    this.errorMessage, uid, sign, waterfall, dcOptions, saasOptions,
                    this.buildUnknownFields());
        }
    }
}

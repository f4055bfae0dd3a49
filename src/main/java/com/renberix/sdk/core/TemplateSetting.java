/*
 * Immutable protobuf message holding three unsigned 32-bit settings, for close button style, close
 * button position and mistaken-click rate. It is encoded with the Wire library and is also an
 * Android Parcelable through CREATOR. The nested ProtoAdapter decodes tags 1 to 3 into a Builder
 * and keeps any other tag as an unknown field. It encodes the three fields followed by the
 * retained unknown bytes. Builders start every field at 0, and newBuilder copies a message back
 * into a builder for editing.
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

/**
 * 模板设置：关闭按钮样式、关闭按钮位置及误点率
 */
public final class TemplateSetting extends AndroidMessage<TemplateSetting, TemplateSetting.Builder> {
    /**
     * CREATOR is built from ADAPTER, so ADAPTER must stay declared, and therefore initialized,
     * before it.
     */
    public static final ProtoAdapter<TemplateSetting> ADAPTER = new ProtoAdapter_DisplaySetting();

    public static final Parcelable.Creator<TemplateSetting> CREATOR = AndroidMessage.newCreator(ADAPTER);
    public static final long serialVersionUID = 0L;

    /**
     * Because these defaults are 0, a fresh Builder yields 0 rather than null; a field is null
     * only when set so explicitly.
     */
    public static final Integer DEFAULT_CLOSE_STYLE = 0;

    public static final Integer DEFAULT_CLOSE_POSITION = 0;

    public static final Integer DEFAULT_MISTAKE_CLICK_RATE = 0;

    /**
     * UINT32 maps to a Java Integer, so wire values above Integer.MAX_VALUE read back as negative
     * numbers.
     */
    @WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer closeStyle;

    @WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer closePosition;

    @WireField(
        tag = 3,
        adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer mistakeClickRate;

    /**
     * Unknown fields default to ByteString.EMPTY.
     */
    public TemplateSetting(Integer closeStyle, Integer closePosition, Integer mistakeClickRate) {
        this(closeStyle, closePosition, mistakeClickRate, ByteString.EMPTY);
    }

    public TemplateSetting(Integer closeStyle, Integer closePosition, Integer mistakeClickRate,
            ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.closeStyle = closeStyle;
        this.closePosition = closePosition;
        this.mistakeClickRate = mistakeClickRate;
    }

    /**
     * The copy includes the unknown fields, so building it unchanged yields a message equal to
     * this one.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.closeStyle = closeStyle;
        builder.closePosition = closePosition;
        builder.mistakeClickRate = mistakeClickRate;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        // Unknown fields take part in equality, so two messages with the same three values but
        // different extra tags are unequal. Internal.equals treats two nulls as equal.
        if (other == this) {
            return true;
        }
        if (!(other instanceof TemplateSetting)) {
            return false;
        }
        TemplateSetting repeatFirst = (TemplateSetting) other;
        return unknownFields().equals(repeatFirst
            .unknownFields())
                && Internal.equals(closeStyle, repeatFirst.closeStyle)
                && Internal.equals(closePosition, repeatFirst.closePosition)
                && Internal.equals(mistakeClickRate, repeatFirst.mistakeClickRate);
    }

    @Override
    public int hashCode() {
        // The hash is memoized in the inherited hashCode field, with 0 meaning not yet computed.
        // For an unknown-field hash h and values a, b and c, the result is ((h*37+a)*37+b)*37+c.
        int result = super.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (closeStyle != null ? closeStyle.hashCode() : 0);
            result = result * 37 + (closePosition != null ? closePosition.hashCode() : 0);
            result = result * 37 + (mistakeClickRate != null ? mistakeClickRate.hashCode() : 0);
            super.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Null fields are left out of the text.
        StringBuilder builder = new StringBuilder();
        if (closeStyle != null) {
            builder.append(", close_style=").append(closeStyle);
        }
        if (closePosition != null) {
            builder.append(", close_position=").append(closePosition);
        }
        if (mistakeClickRate != null) {
            builder.append(", mistake_click_rate=").append(mistakeClickRate);
        }
        return StringBuilderReplacer.replaceAndAppend(builder, 0, 2, "TemplateSetting{", '}');
    }

    public static final class ProtoAdapter_DisplaySetting extends ProtoAdapter<TemplateSetting> {
        public ProtoAdapter_DisplaySetting() {
            super(FieldEncoding.LENGTH_DELIMITED, TemplateSetting.class);
        }

        @Override
        public TemplateSetting decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of this message. beginMessage and endMessage bound the
            // reads to its length.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1:
                        builder.closeStyle(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.closePosition(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 3:
                        builder.mistakeClickRate(ProtoAdapter.UINT32.decode(reader));
                        break;
                    // Unrecognized tags are decoded by their wire encoding and kept, so
                    // re-encoding preserves fields this class does not know.
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public void encode(ProtoWriter writer, TemplateSetting value) throws IOException {
            // Output order is tags 1, 2 and 3, then the raw unknown bytes; encodeWithTag writes
            // nothing for a null value.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.closeStyle);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.closePosition);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.mistakeClickRate);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public int encodedSize(TemplateSetting value) {
            // Must match encode byte for byte, because Wire uses this size for length prefixes. It
            // sums the same three tagged sizes plus the unknown bytes.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.closeStyle) + ProtoAdapter.UINT32
                .encodedSizeWithTag(2, value.closePosition) + ProtoAdapter.UINT32
                    .encodedSizeWithTag(3, value.mistakeClickRate) + value
                        .unknownFields()
                        .size();
        }

        /**
         * No field is marked redacted, so redaction only drops unknown fields and keeps all three
         * values.
         */
        @Override
        public TemplateSetting redact(TemplateSetting value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<TemplateSetting, Builder> {
        public Integer closeStyle;

        public Integer closePosition;

        public Integer mistakeClickRate;

        public Builder() {
            closeStyle = DEFAULT_CLOSE_STYLE;
            closePosition = DEFAULT_CLOSE_POSITION;
            mistakeClickRate = DEFAULT_MISTAKE_CLICK_RATE;
        }

        public Builder closeStyle(Integer closeStyle) {
            this.closeStyle = closeStyle;
            return this;
        }

        public Builder closePosition(Integer closePosition) {
            this.closePosition = closePosition;
            return this;
        }

        public Builder mistakeClickRate(Integer mistakeClickRate) {
            this.mistakeClickRate = mistakeClickRate;
            return this;
        }

        @Override
        public TemplateSetting build() {
            return new TemplateSetting(
                closeStyle,
                closePosition,
                mistakeClickRate,
                super.buildUnknownFields()
            );
        }
    }
}

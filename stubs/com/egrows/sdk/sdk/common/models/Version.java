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
 * A version split into numbers, with the text it came from.
 * Wire message; absent fields are null, lists and maps are never null. Tags:
 * 1 major, 2 minor, 3 micro, 4 build_version, 5 version_str.
 */
public final class Version extends AndroidMessage<Version, Version.Builder> {
    private static final long serialVersionUID = 0L;
    public static final ProtoAdapter<Version> ADAPTER = new VersionAdapter();
    public static final Parcelable.Creator<Version> CREATOR = AndroidMessage.newCreator(ADAPTER);

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer major;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer minor;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer micro;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer build_version;

    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String version_str;

    public Version(Integer major, Integer minor, Integer micro, Integer build_version, String version_str, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.major = major;
        this.minor = minor;
        this.micro = micro;
        this.build_version = build_version;
        this.version_str = version_str;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.major = major;
        builder.minor = minor;
        builder.micro = micro;
        builder.build_version = build_version;
        builder.version_str = version_str;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof Version)) {
            return false;
        }
        Version o = (Version) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(major, o.major)
                && Internal.equals(minor, o.minor)
                && Internal.equals(micro, o.micro)
                && Internal.equals(build_version, o.build_version)
                && Internal.equals(version_str, o.version_str);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (major != null ? major.hashCode() : 0);
            result = result * 37 + (minor != null ? minor.hashCode() : 0);
            result = result * 37 + (micro != null ? micro.hashCode() : 0);
            result = result * 37 + (build_version != null ? build_version.hashCode() : 0);
            result = result * 37 + (version_str != null ? version_str.hashCode() : 0);
            super.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (major != null) {
            builder.append(", major=").append(major);
        }
        if (minor != null) {
            builder.append(", minor=").append(minor);
        }
        if (micro != null) {
            builder.append(", micro=").append(micro);
        }
        if (build_version != null) {
            builder.append(", build_version=").append(build_version);
        }
        if (version_str != null) {
            builder.append(", version_str=").append(version_str);
        }
        return builder.replace(0, 2, "Version{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<Version, Builder> {
        public Integer major;
        public Integer minor;
        public Integer micro;
        public Integer build_version;
        public String version_str;

        public Builder major(Integer major) {
            this.major = major;
            return this;
        }

        public Builder minor(Integer minor) {
            this.minor = minor;
            return this;
        }

        public Builder micro(Integer micro) {
            this.micro = micro;
            return this;
        }

        public Builder build_version(Integer build_version) {
            this.build_version = build_version;
            return this;
        }

        public Builder version_str(String version_str) {
            this.version_str = version_str;
            return this;
        }

        @Override
        public Version build() {
            return new Version(major, minor, micro, build_version, version_str, super.buildUnknownFields());
        }
    }

    private static final class VersionAdapter extends ProtoAdapter<Version> {

        VersionAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, Version.class);
        }

        @Override
        public int encodedSize(Version value) {
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.major)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.minor)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.micro)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.build_version)
                    + ProtoAdapter.STRING.encodedSizeWithTag(5, value.version_str)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, Version value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.major);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.minor);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.micro);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.build_version);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, value.version_str);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public Version decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.major(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.minor(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 3:
                        builder.micro(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 4:
                        builder.build_version(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 5:
                        builder.version_str(ProtoAdapter.STRING.decode(reader));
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

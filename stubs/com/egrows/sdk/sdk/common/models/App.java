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
 * The app making the request.
 * Wire message; absent fields are null, lists and maps are never null. Tags:
 * 1 app_id, 2 package_name, 3 app_version, 4 app_version_code, 5 app_sha256.
 */
public final class App extends AndroidMessage<App, App.Builder> {
    private static final long serialVersionUID = 0L;
    public static final ProtoAdapter<App> ADAPTER = new AppAdapter();
    public static final Parcelable.Creator<App> CREATOR = AndroidMessage.newCreator(ADAPTER);

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String app_id;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String package_name;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String app_version;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer app_version_code;

    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String app_sha256;

    public App(String app_id, String package_name, String app_version, Integer app_version_code, String app_sha256, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.app_id = app_id;
        this.package_name = package_name;
        this.app_version = app_version;
        this.app_version_code = app_version_code;
        this.app_sha256 = app_sha256;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.app_id = app_id;
        builder.package_name = package_name;
        builder.app_version = app_version;
        builder.app_version_code = app_version_code;
        builder.app_sha256 = app_sha256;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof App)) {
            return false;
        }
        App o = (App) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(app_id, o.app_id)
                && Internal.equals(package_name, o.package_name)
                && Internal.equals(app_version, o.app_version)
                && Internal.equals(app_version_code, o.app_version_code)
                && Internal.equals(app_sha256, o.app_sha256);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (app_id != null ? app_id.hashCode() : 0);
            result = result * 37 + (package_name != null ? package_name.hashCode() : 0);
            result = result * 37 + (app_version != null ? app_version.hashCode() : 0);
            result = result * 37 + (app_version_code != null ? app_version_code.hashCode() : 0);
            result = result * 37 + (app_sha256 != null ? app_sha256.hashCode() : 0);
            super.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (app_id != null) {
            builder.append(", app_id=").append(app_id);
        }
        if (package_name != null) {
            builder.append(", package_name=").append(package_name);
        }
        if (app_version != null) {
            builder.append(", app_version=").append(app_version);
        }
        if (app_version_code != null) {
            builder.append(", app_version_code=").append(app_version_code);
        }
        if (app_sha256 != null) {
            builder.append(", app_sha256=").append(app_sha256);
        }
        return builder.replace(0, 2, "App{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<App, Builder> {
        public String app_id;
        public String package_name;
        public String app_version;
        public Integer app_version_code;
        public String app_sha256;

        public Builder app_id(String app_id) {
            this.app_id = app_id;
            return this;
        }

        public Builder package_name(String package_name) {
            this.package_name = package_name;
            return this;
        }

        public Builder app_version(String app_version) {
            this.app_version = app_version;
            return this;
        }

        public Builder app_version_code(Integer app_version_code) {
            this.app_version_code = app_version_code;
            return this;
        }

        public Builder app_sha256(String app_sha256) {
            this.app_sha256 = app_sha256;
            return this;
        }

        @Override
        public App build() {
            return new App(app_id, package_name, app_version, app_version_code, app_sha256, super.buildUnknownFields());
        }
    }

    private static final class AppAdapter extends ProtoAdapter<App> {

        AppAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, App.class);
        }

        @Override
        public int encodedSize(App value) {
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.app_id)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.package_name)
                    + ProtoAdapter.STRING.encodedSizeWithTag(3, value.app_version)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.app_version_code)
                    + ProtoAdapter.STRING.encodedSizeWithTag(5, value.app_sha256)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, App value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.app_id);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.package_name);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.app_version);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.app_version_code);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, value.app_sha256);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public App decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.app_id(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        builder.package_name(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.app_version(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        builder.app_version_code(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 5:
                        builder.app_sha256(ProtoAdapter.STRING.decode(reader));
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

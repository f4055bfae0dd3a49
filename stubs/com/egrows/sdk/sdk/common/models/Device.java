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
 * The device: system, hardware, screen, locale, and (when allowed) location and storage.
 * Wire message; absent fields are null, lists and maps are never null. Tags:
 * 1 did, 2 os, 3 os_version, 4 api_level, 5 brand, 6 model, 7 manufacturer, 8 screen_width, 9
 * screen_height, 10 density, 11 language, 12 timezone, 13 latitude, 14 longitude, 15 disk_total,
 * 16 disk_free.
 */
public final class Device extends AndroidMessage<Device, Device.Builder> {
    private static final long serialVersionUID = 0L;
    public static final ProtoAdapter<Device> ADAPTER = new DeviceAdapter();
    public static final Parcelable.Creator<Device> CREATOR = AndroidMessage.newCreator(ADAPTER);

    @WireField(tag = 1, adapter = "com.egrows.sdk.sdk.common.models.DeviceId#ADAPTER")
    public final DeviceId did;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String os;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String os_version;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer api_level;

    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String brand;

    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String model;

    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String manufacturer;

    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer screen_width;

    @WireField(tag = 9, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer screen_height;

    @WireField(tag = 10, adapter = "com.squareup.wire.ProtoAdapter#FLOAT")
    public final Float density;

    @WireField(tag = 11, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String language;

    @WireField(tag = 12, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String timezone;

    @WireField(tag = 13, adapter = "com.squareup.wire.ProtoAdapter#DOUBLE")
    public final Double latitude;

    @WireField(tag = 14, adapter = "com.squareup.wire.ProtoAdapter#DOUBLE")
    public final Double longitude;

    @WireField(tag = 15, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long disk_total;

    @WireField(tag = 16, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long disk_free;

    public Device(DeviceId did, String os, String os_version, Integer api_level, String brand, String model, String manufacturer, Integer screen_width, Integer screen_height, Float density, String language, String timezone, Double latitude, Double longitude, Long disk_total, Long disk_free, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.did = did;
        this.os = os;
        this.os_version = os_version;
        this.api_level = api_level;
        this.brand = brand;
        this.model = model;
        this.manufacturer = manufacturer;
        this.screen_width = screen_width;
        this.screen_height = screen_height;
        this.density = density;
        this.language = language;
        this.timezone = timezone;
        this.latitude = latitude;
        this.longitude = longitude;
        this.disk_total = disk_total;
        this.disk_free = disk_free;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.did = did;
        builder.os = os;
        builder.os_version = os_version;
        builder.api_level = api_level;
        builder.brand = brand;
        builder.model = model;
        builder.manufacturer = manufacturer;
        builder.screen_width = screen_width;
        builder.screen_height = screen_height;
        builder.density = density;
        builder.language = language;
        builder.timezone = timezone;
        builder.latitude = latitude;
        builder.longitude = longitude;
        builder.disk_total = disk_total;
        builder.disk_free = disk_free;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof Device)) {
            return false;
        }
        Device o = (Device) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(did, o.did)
                && Internal.equals(os, o.os)
                && Internal.equals(os_version, o.os_version)
                && Internal.equals(api_level, o.api_level)
                && Internal.equals(brand, o.brand)
                && Internal.equals(model, o.model)
                && Internal.equals(manufacturer, o.manufacturer)
                && Internal.equals(screen_width, o.screen_width)
                && Internal.equals(screen_height, o.screen_height)
                && Internal.equals(density, o.density)
                && Internal.equals(language, o.language)
                && Internal.equals(timezone, o.timezone)
                && Internal.equals(latitude, o.latitude)
                && Internal.equals(longitude, o.longitude)
                && Internal.equals(disk_total, o.disk_total)
                && Internal.equals(disk_free, o.disk_free);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (did != null ? did.hashCode() : 0);
            result = result * 37 + (os != null ? os.hashCode() : 0);
            result = result * 37 + (os_version != null ? os_version.hashCode() : 0);
            result = result * 37 + (api_level != null ? api_level.hashCode() : 0);
            result = result * 37 + (brand != null ? brand.hashCode() : 0);
            result = result * 37 + (model != null ? model.hashCode() : 0);
            result = result * 37 + (manufacturer != null ? manufacturer.hashCode() : 0);
            result = result * 37 + (screen_width != null ? screen_width.hashCode() : 0);
            result = result * 37 + (screen_height != null ? screen_height.hashCode() : 0);
            result = result * 37 + (density != null ? density.hashCode() : 0);
            result = result * 37 + (language != null ? language.hashCode() : 0);
            result = result * 37 + (timezone != null ? timezone.hashCode() : 0);
            result = result * 37 + (latitude != null ? latitude.hashCode() : 0);
            result = result * 37 + (longitude != null ? longitude.hashCode() : 0);
            result = result * 37 + (disk_total != null ? disk_total.hashCode() : 0);
            result = result * 37 + (disk_free != null ? disk_free.hashCode() : 0);
            super.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (did != null) {
            builder.append(", did=").append(did);
        }
        if (os != null) {
            builder.append(", os=").append(os);
        }
        if (os_version != null) {
            builder.append(", os_version=").append(os_version);
        }
        if (api_level != null) {
            builder.append(", api_level=").append(api_level);
        }
        if (brand != null) {
            builder.append(", brand=").append(brand);
        }
        if (model != null) {
            builder.append(", model=").append(model);
        }
        if (manufacturer != null) {
            builder.append(", manufacturer=").append(manufacturer);
        }
        if (screen_width != null) {
            builder.append(", screen_width=").append(screen_width);
        }
        if (screen_height != null) {
            builder.append(", screen_height=").append(screen_height);
        }
        if (density != null) {
            builder.append(", density=").append(density);
        }
        if (language != null) {
            builder.append(", language=").append(language);
        }
        if (timezone != null) {
            builder.append(", timezone=").append(timezone);
        }
        if (latitude != null) {
            builder.append(", latitude=").append(latitude);
        }
        if (longitude != null) {
            builder.append(", longitude=").append(longitude);
        }
        if (disk_total != null) {
            builder.append(", disk_total=").append(disk_total);
        }
        if (disk_free != null) {
            builder.append(", disk_free=").append(disk_free);
        }
        return builder.replace(0, 2, "Device{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<Device, Builder> {
        public DeviceId did;
        public String os;
        public String os_version;
        public Integer api_level;
        public String brand;
        public String model;
        public String manufacturer;
        public Integer screen_width;
        public Integer screen_height;
        public Float density;
        public String language;
        public String timezone;
        public Double latitude;
        public Double longitude;
        public Long disk_total;
        public Long disk_free;

        public Builder did(DeviceId did) {
            this.did = did;
            return this;
        }

        public Builder os(String os) {
            this.os = os;
            return this;
        }

        public Builder os_version(String os_version) {
            this.os_version = os_version;
            return this;
        }

        public Builder api_level(Integer api_level) {
            this.api_level = api_level;
            return this;
        }

        public Builder brand(String brand) {
            this.brand = brand;
            return this;
        }

        public Builder model(String model) {
            this.model = model;
            return this;
        }

        public Builder manufacturer(String manufacturer) {
            this.manufacturer = manufacturer;
            return this;
        }

        public Builder screen_width(Integer screen_width) {
            this.screen_width = screen_width;
            return this;
        }

        public Builder screen_height(Integer screen_height) {
            this.screen_height = screen_height;
            return this;
        }

        public Builder density(Float density) {
            this.density = density;
            return this;
        }

        public Builder language(String language) {
            this.language = language;
            return this;
        }

        public Builder timezone(String timezone) {
            this.timezone = timezone;
            return this;
        }

        public Builder latitude(Double latitude) {
            this.latitude = latitude;
            return this;
        }

        public Builder longitude(Double longitude) {
            this.longitude = longitude;
            return this;
        }

        public Builder disk_total(Long disk_total) {
            this.disk_total = disk_total;
            return this;
        }

        public Builder disk_free(Long disk_free) {
            this.disk_free = disk_free;
            return this;
        }

        @Override
        public Device build() {
            return new Device(did, os, os_version, api_level, brand, model, manufacturer, screen_width, screen_height, density, language, timezone, latitude, longitude, disk_total, disk_free, super.buildUnknownFields());
        }
    }

    private static final class DeviceAdapter extends ProtoAdapter<Device> {

        DeviceAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, Device.class);
        }

        @Override
        public int encodedSize(Device value) {
            return DeviceId.ADAPTER.encodedSizeWithTag(1, value.did)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.os)
                    + ProtoAdapter.STRING.encodedSizeWithTag(3, value.os_version)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.api_level)
                    + ProtoAdapter.STRING.encodedSizeWithTag(5, value.brand)
                    + ProtoAdapter.STRING.encodedSizeWithTag(6, value.model)
                    + ProtoAdapter.STRING.encodedSizeWithTag(7, value.manufacturer)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(8, value.screen_width)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(9, value.screen_height)
                    + ProtoAdapter.FLOAT.encodedSizeWithTag(10, value.density)
                    + ProtoAdapter.STRING.encodedSizeWithTag(11, value.language)
                    + ProtoAdapter.STRING.encodedSizeWithTag(12, value.timezone)
                    + ProtoAdapter.DOUBLE.encodedSizeWithTag(13, value.latitude)
                    + ProtoAdapter.DOUBLE.encodedSizeWithTag(14, value.longitude)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(15, value.disk_total)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(16, value.disk_free)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, Device value) throws IOException {
            DeviceId.ADAPTER.encodeWithTag(writer, 1, value.did);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.os);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.os_version);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.api_level);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, value.brand);
            ProtoAdapter.STRING.encodeWithTag(writer, 6, value.model);
            ProtoAdapter.STRING.encodeWithTag(writer, 7, value.manufacturer);
            ProtoAdapter.UINT32.encodeWithTag(writer, 8, value.screen_width);
            ProtoAdapter.UINT32.encodeWithTag(writer, 9, value.screen_height);
            ProtoAdapter.FLOAT.encodeWithTag(writer, 10, value.density);
            ProtoAdapter.STRING.encodeWithTag(writer, 11, value.language);
            ProtoAdapter.STRING.encodeWithTag(writer, 12, value.timezone);
            ProtoAdapter.DOUBLE.encodeWithTag(writer, 13, value.latitude);
            ProtoAdapter.DOUBLE.encodeWithTag(writer, 14, value.longitude);
            ProtoAdapter.UINT64.encodeWithTag(writer, 15, value.disk_total);
            ProtoAdapter.UINT64.encodeWithTag(writer, 16, value.disk_free);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public Device decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.did(DeviceId.ADAPTER.decode(reader));
                        break;
                    case 2:
                        builder.os(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.os_version(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        builder.api_level(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 5:
                        builder.brand(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 6:
                        builder.model(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 7:
                        builder.manufacturer(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 8:
                        builder.screen_width(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 9:
                        builder.screen_height(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 10:
                        builder.density(ProtoAdapter.FLOAT.decode(reader));
                        break;
                    case 11:
                        builder.language(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 12:
                        builder.timezone(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 13:
                        builder.latitude(ProtoAdapter.DOUBLE.decode(reader));
                        break;
                    case 14:
                        builder.longitude(ProtoAdapter.DOUBLE.decode(reader));
                        break;
                    case 15:
                        builder.disk_total(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 16:
                        builder.disk_free(ProtoAdapter.UINT64.decode(reader));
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

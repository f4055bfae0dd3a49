/*
 * Wire protobuf message holding six optional string fields (tags 1 to 6), one each for config, rv,
 * splash, interstitial, native and banner adapters. Instances are immutable: a change goes through
 * newBuilder, the setters and build, and build carries the unknown fields along.
 * ProtoAdapter_AdapterConfig writes the fields in tag order followed by the raw unknown bytes, and
 * reads by filling a Builder tag by tag. The same adapter backs Parcelable support through
 * CREATOR. hashCode is computed once and then cached.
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

public final class AdapterConfig extends AndroidMessage<AdapterConfig, AdapterConfig.Builder> {
  /**
   * Shared codec for serialization and parceling. It must stay above CREATOR because static
   * initializers run in textual order and CREATOR reads it.
   */
  public static final ProtoAdapter<AdapterConfig> ADAPTER = new ProtoAdapter_AdapterConfig();

  public static final long serialVersionUID = 0L;

  public static final String DEFAULT_CONFIG_ADAPTER = "";
  public static final String DEFAULT_RV_ADAPTER = "";
  public static final String DEFAULT_SPLASH_ADAPTER = "";
  public static final String DEFAULT_INTERSTITIAL_ADAPTER = "";
  public static final String DEFAULT_NATIVE_ADAPTER = "";
  public static final String DEFAULT_BANNER_ADAPTER = "";

  /**
   * Parceling goes through ADAPTER, so parcel contents use the same protobuf layout as the wire
   * form.
   */
  public static final Parcelable.Creator<AdapterConfig> CREATOR = AndroidMessage.newCreator(ADAPTER);

  @WireField(
          tag = 1,
          adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String config_adapter;

  @WireField(
          tag = 2,
          adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String rv_adapter;

  @WireField(
          tag = 3,
          adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String splash_adapter;

  @WireField(
          tag = 4,
          adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String interstitial_adapter;

  @WireField(
          tag = 5,
          adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String native_adapter;

  @WireField(
          tag = 6,
          adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String banner_adapter;

  /**
   * Convenience constructor for new messages, with no unknown fields. Null arguments stay null.
   */
  public AdapterConfig(String config_adapter, String rv_adapter, String splash_adapter, String interstitial_adapter, String native_adapter, String banner_adapter) {
    this(config_adapter, rv_adapter, splash_adapter, interstitial_adapter, native_adapter, banner_adapter, ByteString.EMPTY);
  }

  /**
   * Stores the values as given. unknownFields holds the bytes of tags this class does not
   * recognize, so they survive a decode and re-encode.
   */
  public AdapterConfig(String config_adapter, String rv_adapter, String splash_adapter, String interstitial_adapter, String native_adapter, String banner_adapter, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.config_adapter = config_adapter;
    this.rv_adapter = rv_adapter;
    this.splash_adapter = splash_adapter;
    this.interstitial_adapter = interstitial_adapter;
    this.native_adapter = native_adapter;
    this.banner_adapter = banner_adapter;
  }

  /**
   * Copies every field and the unknown fields, so calling build() on an untouched builder gives an
   * equal message.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.configAdapter = config_adapter;
    builder.rvAdapter = rv_adapter;
    builder.splashAdapter = splash_adapter;
    builder.interstitialAdapter = interstitial_adapter;
    builder.nativeAdapter = native_adapter;
    builder.bannerAdapter = banner_adapter;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof AdapterConfig)) return false;
    AdapterConfig o = (AdapterConfig) other;
    // Unknown fields take part in equality, so two messages with the same six strings but
    // different unrecognized data are not equal. Internal.equals treats two nulls as equal.
    return unknownFields().equals(o.unknownFields())
            && Internal.equals(config_adapter, o.config_adapter)
            && Internal.equals(rv_adapter, o.rv_adapter)
            && Internal.equals(splash_adapter, o.splash_adapter)
            && Internal.equals(interstitial_adapter, o.interstitial_adapter)
            && Internal.equals(native_adapter, o.native_adapter)
            && Internal.equals(banner_adapter, o.banner_adapter);
  }

  @Override
  public int hashCode() {
    // super.hashCode is the cache, and 0 means not yet computed, so a hash that happens to be 0 is
    // recomputed on every call. Example with all six fields null: the result is the unknown-fields
    // hash multiplied by 37 six times.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (config_adapter != null ? config_adapter.hashCode() : 0);
      result = result * 37 + (rv_adapter != null ? rv_adapter.hashCode() : 0);
      result = result * 37 + (splash_adapter != null ? splash_adapter.hashCode() : 0);
      result = result * 37 + (interstitial_adapter != null ? interstitial_adapter.hashCode() : 0);
      result = result * 37 + (native_adapter != null ? native_adapter.hashCode() : 0);
      result = result * 37 + (banner_adapter != null ? banner_adapter.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (config_adapter != null) builder.append(", config_adapter=").append(config_adapter);
    if (rv_adapter != null) builder.append(", rv_adapter=").append(rv_adapter);
    if (splash_adapter != null) builder.append(", splash_adapter=").append(splash_adapter);
    if (interstitial_adapter != null) builder.append(", interstitial_adapter=").append(interstitial_adapter);
    if (native_adapter != null) builder.append(", native_adapter=").append(native_adapter);
    if (banner_adapter != null) builder.append(", banner_adapter=").append(banner_adapter);
    // Each present field added its own leading ", ", and replacing the first two characters swaps
    // that separator for the prefix. Example: only rv_adapter=x gives ", rv_adapter=x", then
    // "AdapterConfig{rv_adapter=x}". With all fields null, the empty builder yields
    // "AdapterConfig{}" because replace clamps the end index.
    return builder.replace(0, 2, "AdapterConfig{").append('}').toString();
  }

  /**
   * Mutable builder whose public camelCase fields mirror the message's snake_case fields. decode
   * writes them directly, and each setter returns this for chaining.
   */
  public static final class Builder extends Message.Builder<AdapterConfig, Builder> {
    public String configAdapter;

    public String rvAdapter;

    public String splashAdapter;

    public String interstitialAdapter;

    public String nativeAdapter;

    public String bannerAdapter;

    public Builder setConfigAdapter(String config_adapter) {
      this.configAdapter = config_adapter;
      return this;
    }

    public Builder setRvAdapter(String rv_adapter) {
      this.rvAdapter = rv_adapter;
      return this;
    }

    public Builder setSplashAdapter(String splash_adapter) {
      this.splashAdapter = splash_adapter;
      return this;
    }

    public Builder setInterstitialAdapter(String interstitial_adapter) {
      this.interstitialAdapter = interstitial_adapter;
      return this;
    }

    public Builder setNativeAdapter(String native_adapter) {
      this.nativeAdapter = native_adapter;
      return this;
    }

    public Builder setBannerAdapter(String banner_adapter) {
      this.bannerAdapter = banner_adapter;
      return this;
    }

    @Override
    public AdapterConfig build() {
      // Unknown fields gathered through addUnknownField or addUnknownFields are handed to the new
      // message here.
      return new AdapterConfig(configAdapter, rvAdapter, splashAdapter, interstitialAdapter, nativeAdapter, bannerAdapter, buildUnknownFields());
    }
  }

  public static final class ProtoAdapter_AdapterConfig extends ProtoAdapter<AdapterConfig> {
    public ProtoAdapter_AdapterConfig() {
      // LENGTH_DELIMITED because an embedded message is written as a length-prefixed block of
      // bytes.
      super(FieldEncoding.LENGTH_DELIMITED, AdapterConfig.class);
    }

    @Override
    public int encodedSize(AdapterConfig value) {
      // Must match exactly what encode writes. A null field counts as zero bytes, and the unknown
      // fields add their raw length.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.config_adapter)
              + ProtoAdapter.STRING.encodedSizeWithTag(2, value.rv_adapter)
              + ProtoAdapter.STRING.encodedSizeWithTag(3, value.splash_adapter)
              + ProtoAdapter.STRING.encodedSizeWithTag(4, value.interstitial_adapter)
              + ProtoAdapter.STRING.encodedSizeWithTag(5, value.native_adapter)
              + ProtoAdapter.STRING.encodedSizeWithTag(6, value.banner_adapter)
              + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, AdapterConfig value) throws IOException {
      // Fields are written in ascending tag order and a null field writes nothing. The unknown
      // fields are then appended verbatim.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.config_adapter);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.rv_adapter);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.splash_adapter);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.interstitial_adapter);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.native_adapter);
      ProtoAdapter.STRING.encodeWithTag(writer, 6, value.banner_adapter);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public AdapterConfig decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // beginMessage and endMessage bracket the read so the reader knows where this message's
      // bytes end. nextTag returns -1 at that point.
      long token = reader.beginMessage();
      // A tag seen more than once overwrites the earlier value, so the last occurrence wins.
      for (int tag; (tag = reader.nextTag()) != -1; ) {
        switch (tag) {
          case 1:
            builder.configAdapter = ProtoAdapter.STRING.decode(reader);
            break;
          case 2:
            builder.rvAdapter = ProtoAdapter.STRING.decode(reader);
            break;
          case 3:
            builder.splashAdapter = ProtoAdapter.STRING.decode(reader);
            break;
          case 4:
            builder.interstitialAdapter = ProtoAdapter.STRING.decode(reader);
            break;
          case 5:
            builder.nativeAdapter = ProtoAdapter.STRING.decode(reader);
            break;
          case 6:
            builder.bannerAdapter = ProtoAdapter.STRING.decode(reader);
            break;
          default:
            // An unrecognized tag is read with the raw codec for its wire type and kept, so
            // re-encoding preserves it.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public AdapterConfig redact(AdapterConfig value) {
      // Redaction only drops the unknown fields. All six strings are kept.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

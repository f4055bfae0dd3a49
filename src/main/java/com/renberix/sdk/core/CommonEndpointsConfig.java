/*
 * Immutable protobuf message on the Wire runtime that carries five string settings under field
 * tags 1 to 5, plus any unrecognised fields seen while decoding. Instances come from the nested
 * builder or from the nested adapter, which decodes into a builder and then calls build();
 * newBuilder() goes the other way, for copying with changes. The same ADAPTER drives encoding,
 * size calculation, redaction and Android Parcelable support through CREATOR.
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

public final class CommonEndpointsConfig extends AndroidMessage<CommonEndpointsConfig, CommonEndpointsConfig.CommonEndpointsConfigBuilder> {
  public static final ProtoAdapter<CommonEndpointsConfig> ADAPTER = new CommonEndpointsConfigAdapter();

  public static final long serialVersion = 0L;

  /**
   * Parcels are written and read as this message's protobuf bytes through ADAPTER.
   */
  public static final Parcelable.Creator<CommonEndpointsConfig> CREATOR = AndroidMessage.newCreator(ADAPTER);

  /**
   * These are the builder's defaults, so a message built or decoded without a field holds an empty
   * string there. Only the public constructors can store null.
   */
  public static final String DEFAULT_LOG = "";

  public static final String DEFAULT_STRATEGY = "";

  public static final String DEFAULT_BIDDING_URL = "";

  public static final String DEFAULT_CONFIG = "";

  public static final String DEFAULT_DYNAMIC_UPDATE_URL = "";

  /**
   * Tag numbers are each field's identity on the wire; renumbering breaks reading of data encoded
   * earlier or by other peers.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String log;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String strategy;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String biddingUrl;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String config;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String dynamicUpdateUrl;

  public CommonEndpointsConfig(String log, String strategy, String biddingUrl, String config,
      String dynamicUpdateUrl) {
    this(log, strategy, biddingUrl, config, dynamicUpdateUrl, ByteString.EMPTY);
  }

  public CommonEndpointsConfig(String log, String strategy, String biddingUrl, String config,
      String dynamicUpdateUrl, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.log = log;
    this.strategy = strategy;
    this.biddingUrl = biddingUrl;
    this.config = config;
    this.dynamicUpdateUrl = dynamicUpdateUrl;
  }

  @Override
  public CommonEndpointsConfigBuilder newBuilder() {
    // Copies every field and the unknown fields, so build() on an untouched builder yields a
    // message equal to this one.
    CommonEndpointsConfigBuilder builder = new CommonEndpointsConfigBuilder();
    builder.log = log;
    builder.strategy = strategy;
    builder.biddingUrl = biddingUrl;
    builder.config = config;
    builder.dynamicUpdateUrl = dynamicUpdateUrl;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CommonEndpointsConfig)) return false;
    CommonEndpointsConfig o = (CommonEndpointsConfig) other;
    // Unknown fields take part in equality, so two messages with the same five strings but
    // different unrecognised tags are not equal. Internal.equals treats two nulls as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(log, o.log)
        && Internal.equals(strategy, o.strategy)
        && Internal.equals(biddingUrl, o.biddingUrl)
        && Internal.equals(config, o.config)
        && Internal.equals(dynamicUpdateUrl, o.dynamicUpdateUrl);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the base-class field, where zero means not yet computed, so a hash
    // that really is zero is recomputed on every call.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each field folds in with multiplier 37, and null contributes 0. For example, with
      // unknown-field hash h and only log set, the result is h*37 + log.hashCode(), followed by
      // four more multiplications by 37.
      result = result * 37 + (log != null ? log.hashCode() : 0);
      result = result * 37 + (strategy != null ? strategy.hashCode() : 0);
      result = result * 37 + (biddingUrl != null ? biddingUrl.hashCode() : 0);
      result = result * 37 + (config != null ? config.hashCode() : 0);
      result = result * 37 + (dynamicUpdateUrl != null ? dynamicUpdateUrl.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Only non-null fields are printed, labelled with their protobuf snake_case names, and each
    // fragment starts with a two-character ", " separator.
    if (log != null) builder.append(", log=").append(log);
    if (strategy != null) builder.append(", strategy=").append(strategy);
    if (biddingUrl != null) builder.append(", bidding_url=").append(biddingUrl);
    if (config != null) builder.append(", config=").append(config);
    if (dynamicUpdateUrl != null) builder.append(", dynamic_update_url=").append(dynamicUpdateUrl);
    // Passed the range 0 to 2, which is the leading separator when any field was printed, along
    // with the type-name prefix and the closing brace.
    return StringBuilderReplacer.replaceAndAppend(builder, 0, 2, "CommonEndpointsConfig{", '}');
  }

  /**
   * Mutable holder with no validation, used by callers and by decode alike; each setter returns
   * the builder for chaining.
   */
  public static final class CommonEndpointsConfigBuilder extends Message.Builder<CommonEndpointsConfig, CommonEndpointsConfigBuilder> {
    public String log;

    public String strategy;
    
    public String biddingUrl;
    
    public String config;
    
    public String dynamicUpdateUrl;

    public CommonEndpointsConfigBuilder() {
      log = DEFAULT_LOG;
      strategy = DEFAULT_STRATEGY;
      biddingUrl = DEFAULT_BIDDING_URL;
      config = DEFAULT_CONFIG;
      dynamicUpdateUrl = DEFAULT_DYNAMIC_UPDATE_URL;
    }

    public CommonEndpointsConfigBuilder setLog(String log) {
      this.log = log;
      return this;
    }

    public CommonEndpointsConfigBuilder setStrategy(String strategy) {
      this.strategy = strategy;
      return this;
    }

    public CommonEndpointsConfigBuilder setBiddingUrl(String biddingUrl) {
      this.biddingUrl = biddingUrl;
      return this;
    }

    public CommonEndpointsConfigBuilder setConfig(String config) {
      this.config = config;
      return this;
    }

    public CommonEndpointsConfigBuilder setDynamicUpdateUrl(String dynamicUpdateUrl) {
      this.dynamicUpdateUrl = dynamicUpdateUrl;
      return this;
    }

    @Override
    public CommonEndpointsConfig build() {
      return new CommonEndpointsConfig(log, strategy, biddingUrl, config, dynamicUpdateUrl, buildUnknownFields());
    }
  }

  public static final class CommonEndpointsConfigAdapter extends ProtoAdapter<CommonEndpointsConfig> {
    public CommonEndpointsConfigAdapter() {
      super(FieldEncoding.LENGTH_DELIMITED, CommonEndpointsConfig.class);
    }

    @Override
    public int encodedSize(CommonEndpointsConfig value) {
      // Must account for exactly what encode writes, since Wire uses this size for length
      // prefixes. A null field adds 0 bytes, and unknown fields add their raw length.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.log)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.strategy)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.biddingUrl)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.config)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.dynamicUpdateUrl)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CommonEndpointsConfig value) throws IOException {
      // Fields are written in tag order with nulls skipped, then the kept unknown bytes are
      // appended unchanged so unrecognised data survives a decode-encode round trip.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.log);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.strategy);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.biddingUrl);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.config);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.dynamicUpdateUrl);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CommonEndpointsConfig decode(ProtoReader reader) throws IOException {
      CommonEndpointsConfigBuilder builder = new CommonEndpointsConfigBuilder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message; a tag seen twice simply overwrites the
      // earlier value through its setter.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.setLog(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.setStrategy(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.setBiddingUrl(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.setConfig(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.setDynamicUpdateUrl(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Unrecognised tags are read with the raw adapter for their wire encoding and kept on
            // the builder instead of being skipped.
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
    public CommonEndpointsConfig redact(CommonEndpointsConfig value) {
      CommonEndpointsConfigBuilder builder = value.newBuilder();
      // No field here is marked redacted, so redaction only drops the unknown fields.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

/*
 * Protobuf message that wraps a bid request, a waterfall, a request counter and plugin info,
 * together with the Wire codec that reads and writes it. Instances are immutable. newBuilder
 * copies every field and the unknown fields out, and build makes a new instance from them. The
 * adapter encodes tags 1 to 4 followed by preserved unknown fields. It decodes into a fresh
 * Builder, so a decoded message without tag 3 carries 0 while absent nested messages stay null.
 * Nested fields are sized, encoded and redacted by their own types' adapters, and CREATOR parcels
 * through these same bytes.
 */
package com.renberix.sdk.core;

import android.os.Parcelable;

import com.egrows.sdk.sdk.common.models.BidRequest;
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

public final class WaterfallRequest extends AndroidMessage<WaterfallRequest, WaterfallRequest.Builder> {
  /**
   * Declared ahead of CREATOR because newCreator reads ADAPTER while the class initializes, in
   * textual order.
   */
  public static final ProtoAdapter<WaterfallRequest> ADAPTER = new WaterfallRequestAdapter();

  public static final Parcelable.Creator<WaterfallRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  public static final long serialVersionUID = 0L;

  /**
   * Only the Builder applies this default; the constructors keep a null request_n as given.
   */
  public static final Integer DEFAULT_REQUEST_N = 0;

  /**
   * The tag numbers in these annotations must match the cases in the adapter below, and each
   * adapter string names the codec used for that field's type.
   */
  @WireField(
      tag = 1,
      adapter = "com.egrows.sdk.sdk.common.models.BidRequest#ADAPTER"
  )
  public final BidRequest bidRequest;

  @WireField(
      tag = 2,
      adapter = "com.renberix.sdk.models.Waterfall#ADAPTER"
  )
  public final Waterfall waterfall;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer request_n;

  @WireField(
      tag = 4,
      adapter = "com.renberix.sdk.models.SdkPluginInfo#ADAPTER"
  )
  public final SdkPluginInfo sdk_plugin_info;

  public WaterfallRequest(BidRequest bidRequest, Waterfall waterfall, Integer request_n,
      SdkPluginInfo sdk_plugin_info) {
    this(bidRequest, waterfall, request_n, sdk_plugin_info, ByteString.EMPTY);
  }

  public WaterfallRequest(BidRequest bidRequest, Waterfall waterfall, Integer request_n,
      SdkPluginInfo sdk_plugin_info, ByteString unknownFields) {
    // unknownFields keeps the tags this class does not declare, so encode writes them back.
    super(ADAPTER, unknownFields);
    this.bidRequest = bidRequest;
    this.waterfall = waterfall;
    this.request_n = request_n;
    this.sdk_plugin_info = sdk_plugin_info;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.bidRequest = bidRequest;
    builder.waterfall = waterfall;
    builder.request_n = request_n;
    builder.sdk_plugin_info = sdk_plugin_info;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof WaterfallRequest)) return false;
    WaterfallRequest o = (WaterfallRequest) other;
    // Unknown fields take part in equality, and each nested message is compared through its own
    // equals.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(bidRequest, o.bidRequest)
        && Internal.equals(waterfall, o.waterfall)
        && Internal.equals(request_n, o.request_n)
        && Internal.equals(sdk_plugin_info, o.sdk_plugin_info);
  }

  @Override
  public int hashCode() {
    // A cached hashCode of 0 means not yet computed; since the fields are final, the cached value
    // stays valid. Nested messages contribute their own hash codes.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (bidRequest != null ? bidRequest.hashCode() : 0);
      result = result * 37 + (waterfall != null ? waterfall.hashCode() : 0);
      result = result * 37 + (request_n != null ? request_n.hashCode() : 0);
      result = result * 37 + (sdk_plugin_info != null ? sdk_plugin_info.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Nested messages print through their own toString and null fields are skipped. Each appended
    // field starts with the separator that the replacer's range 0 to 2 covers for the first entry.
    if (bidRequest != null) builder.append(", bidRequest=").append(bidRequest);
    if (waterfall != null) builder.append(", waterfall=").append(waterfall);
    if (request_n != null) builder.append(", request_n=").append(request_n);
    if (sdk_plugin_info != null) builder.append(", sdk_plugin_info=").append(sdk_plugin_info);
    return StringBuilderReplacer.replaceAndAppend(builder, 0, 2, "WaterfallRequest{", '}');
  }

  public static final class Builder extends Message.Builder<WaterfallRequest, Builder> {
    public BidRequest bidRequest;

    public Waterfall waterfall;

    public Integer request_n;

    public SdkPluginInfo sdk_plugin_info;

    public Builder() {
      // This makes 0 the decoded value when tag 3 is absent from the bytes.
      this.request_n = DEFAULT_REQUEST_N;
    }

    public Builder setBidRequest(BidRequest bidRequest) {
      this.bidRequest = bidRequest;
      return this;
    }

    public Builder setWaterfall(Waterfall waterfall) {
      this.waterfall = waterfall;
      return this;
    }

    public Builder setRequestN(Integer request_n) {
      this.request_n = request_n;
      return this;
    }

    public Builder setSdkPluginInfo(SdkPluginInfo sdk_plugin_info) {
      this.sdk_plugin_info = sdk_plugin_info;
      return this;
    }

    @Override
    public WaterfallRequest build() {
      return new WaterfallRequest(bidRequest, waterfall, request_n, sdk_plugin_info, buildUnknownFields());
    }
  }

  public static final class WaterfallRequestAdapter extends ProtoAdapter<WaterfallRequest> {
    public WaterfallRequestAdapter() {
      super(FieldEncoding.LENGTH_DELIMITED, WaterfallRequest.class);
    }

    @Override
    public int encodedSize(WaterfallRequest value) {
      // Each nested message costs its key, a length prefix and its own encoded size. request_n
      // costs 2 bytes for 5, 3 bytes for 300 and 11 for -1, because a negative int32 is written as
      // a ten-byte varint.
      return BidRequest.ADAPTER.encodedSizeWithTag(1, value.bidRequest)
          + Waterfall.ADAPTER.encodedSizeWithTag(2, value.waterfall)
          + ProtoAdapter.INT32.encodedSizeWithTag(3, value.request_n)
          + SdkPluginInfo.ADAPTER.encodedSizeWithTag(4, value.sdk_plugin_info)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, WaterfallRequest value) throws IOException {
      // The total written must equal encodedSize, which becomes the length prefix when this
      // message is nested in another; a new field goes into both methods.
      BidRequest.ADAPTER.encodeWithTag(writer, 1, value.bidRequest);
      Waterfall.ADAPTER.encodeWithTag(writer, 2, value.waterfall);
      ProtoAdapter.INT32.encodeWithTag(writer, 3, value.request_n);
      SdkPluginInfo.ADAPTER.encodeWithTag(writer, 4, value.sdk_plugin_info);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public WaterfallRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // -1 from nextTag ends the loop. A repeated tag replaces the earlier value, nested messages
      // included, rather than merging them.
      for (int tag; (tag = reader.nextTag()) != -1; ) {
        switch (tag) {
          case 1: builder.bidRequest = BidRequest.ADAPTER.decode(reader); break;
          case 2: builder.waterfall = Waterfall.ADAPTER.decode(reader); break;
          case 3: builder.request_n = ProtoAdapter.INT32.decode(reader); break;
          case 4: builder.sdk_plugin_info = SdkPluginInfo.ADAPTER.decode(reader); break;
          default: {
            // Unknown tags are decoded raw for their wire type and kept for re-encoding.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      // Closes the bounds opened by beginMessage, and must receive the token it returned.
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public WaterfallRequest redact(WaterfallRequest value) {
      Builder builder = value.newBuilder();
      // Nested messages are redacted through their own adapters and request_n is kept; only this
      // level's unknown fields are dropped here.
      if (builder.bidRequest != null) builder.bidRequest = BidRequest.ADAPTER.redact(builder.bidRequest);
      if (builder.waterfall != null) builder.waterfall = Waterfall.ADAPTER.redact(builder.waterfall);
      if (builder.sdk_plugin_info != null) builder.sdk_plugin_info = SdkPluginInfo.ADAPTER.redact(builder.sdk_plugin_info);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

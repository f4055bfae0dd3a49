/*
 * Wire protobuf request message that bundles a nested BidRequest, a sign string, a
 * string-to-string slot group map, a numeric request type and count, an auto-request flag and a
 * nested SdkPluginInfo under tags 1 to 7. The nested builder collects values, and build() passes
 * them to the constructor, which freezes the map. The adapter decodes into a builder and encodes
 * fields in tag order, followed by any unknown fields it kept. The same ADAPTER backs Parcelable
 * support through CREATOR and redaction, which recurses into both nested messages.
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
import java.util.Map;

public final class StrategyRequest extends AndroidMessage<StrategyRequest, StrategyRequest.StrategyRequestBuilder> {
  public static final ProtoAdapter<StrategyRequest> ADAPTER = new StrategyRequestAdapter();

  public static final long serialVersionUID = 0L;

  public static final Parcelable.Creator<StrategyRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  public static final String DEFAULT_SIGN = "";

  public static final Integer DEFAULT_REQUEST_TYPE = 0;

  public static final Boolean DEFAULT_AUTO_REQUEST = false;

  /**
   * Reuses the request-type constant, so both numeric fields start at 0 in a fresh builder.
   */
  public static final Integer DEFAULT_REQUEST_N = DEFAULT_REQUEST_TYPE;

  @WireField(
      tag = 1,
      adapter = "com.egrows.sdk.sdk.common.models.BidRequest#ADAPTER"
  )
  public final BidRequest bidRequest;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String sign;

  /**
   * Protobuf map of string keys to string values; on the wire each entry is a separate tag-3
   * record holding one key and one value.
   */
  @WireField(
      tag = 3,
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final Map<String, String> slotGroup;

  /**
   * Encoded as an unsigned varint, so standard protobuf decoders read a negative value as its
   * unsigned counterpart, for example -1 as 4294967295.
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer requestType;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean autoRequest;

  /**
   * Signed INT32 encoding, unlike requestType; negative values are allowed here and take ten bytes
   * on the wire.
   */
  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer requestN;

  @WireField(
      tag = 7,
      adapter = "com.renberix.sdk.core.common.proto.SdkPluginInfo#ADAPTER"
  )
  public final SdkPluginInfo sdkPluginInfo;

  public StrategyRequest(BidRequest bidRequest, String sign, Map<String, String> slotGroup,
      Integer requestType, Boolean autoRequest, Integer requestN, SdkPluginInfo sdkPluginInfo) {
    this(bidRequest, sign, slotGroup, requestType, autoRequest, requestN, sdkPluginInfo, ByteString.EMPTY);
  }

  public StrategyRequest(BidRequest bidRequest, String sign, Map<String, String> slotGroup,
      Integer requestType, Boolean autoRequest, Integer requestN, SdkPluginInfo sdkPluginInfo,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.bidRequest = bidRequest;
    this.sign = sign;
    // Stores an immutable copy, so later changes to the caller's map do not reach the message. A
    // null map is rejected with an exception naming slot_group, which is why equals, hashCode and
    // toString use the map without null checks.
    this.slotGroup = Internal.immutableCopyOf("slot_group", slotGroup);
    this.requestType = requestType;
    this.autoRequest = autoRequest;
    this.requestN = requestN;
    this.sdkPluginInfo = sdkPluginInfo;
  }

  @Override
  public StrategyRequestBuilder newBuilder() {
    StrategyRequestBuilder builder = new StrategyRequestBuilder();
    builder.bidRequest = bidRequest;
    builder.sign = sign;
    // The builder gets a mutable copy, so edits made through it leave this message untouched.
    builder.slotGroup = Internal.copyOf("slot_group", slotGroup);
    builder.requestType = requestType;
    builder.autoRequest = autoRequest;
    builder.requestN = requestN;
    builder.sdkPluginInfo = sdkPluginInfo;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof StrategyRequest)) return false;
    StrategyRequest o = (StrategyRequest) other;
    // Unknown fields take part in equality, and the map is compared by its entries regardless of
    // its concrete class.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(bidRequest, o.bidRequest)
        && Internal.equals(sign, o.sign)
        && slotGroup.equals(o.slotGroup)
        && Internal.equals(requestType, o.requestType)
        && Internal.equals(autoRequest, o.autoRequest)
        && Internal.equals(requestN, o.requestN)
        && Internal.equals(sdkPluginInfo, o.sdkPluginInfo);
  }

  @Override
  public int hashCode() {
    // Cached in the base-class field, with zero meaning not computed. Fields fold in with
    // multiplier 37; nulls contribute 0, and the map contributes its entry-based hash.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (bidRequest != null ? bidRequest.hashCode() : 0);
      result = result * 37 + (sign != null ? sign.hashCode() : 0);
      result = result * 37 + slotGroup.hashCode();
      result = result * 37 + (requestType != null ? requestType.hashCode() : 0);
      result = result * 37 + (autoRequest != null ? autoRequest.hashCode() : 0);
      result = result * 37 + (requestN != null ? requestN.hashCode() : 0);
      result = result * 37 + (sdkPluginInfo != null ? sdkPluginInfo.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (bidRequest != null) builder.append(", bidRequest=").append(bidRequest);
    if (sign != null) builder.append(", sign=").append(sign);
    // An empty slot group is left out, just as null fields are.
    if (!slotGroup.isEmpty()) builder.append(", slot_group=").append(slotGroup);
    if (requestType != null) builder.append(", request_type=").append(requestType);
    if (autoRequest != null) builder.append(", auto_request=").append(autoRequest);
    if (requestN != null) builder.append(", request_n=").append(requestN);
    if (sdkPluginInfo != null) builder.append(", sdk_plugin_info=").append(sdkPluginInfo);
    // Passed the range 0 to 2, the leading ", " when any field was printed, together with the
    // type-name prefix and the closing brace.
    return StringBuilderReplacer.replaceAndAppend(builder, 0, 2, "StrategyRequest{", '}');
  }

  public static final class StrategyRequestBuilder extends Message.Builder<StrategyRequest, StrategyRequestBuilder> {
    public BidRequest bidRequest;

    public String sign;

    public Map<String, String> slotGroup;

    public Integer requestType;

    public Boolean autoRequest;

    public Integer requestN;

    public SdkPluginInfo sdkPluginInfo;

    /**
     * The map starts empty and mutable because decode adds entries to it in place. bidRequest and
     * sdkPluginInfo start null, and the empty sign matches DEFAULT_SIGN.
     */
    public StrategyRequestBuilder() {
      sign = "";
      requestType = DEFAULT_REQUEST_TYPE;
      autoRequest = DEFAULT_AUTO_REQUEST;
      requestN = DEFAULT_REQUEST_N;
      slotGroup = Internal.newMutableMap();
    }

    public StrategyRequestBuilder setBidRequest(BidRequest bidRequest) {
      this.bidRequest = bidRequest;
      return this;
    }

    public StrategyRequestBuilder setSign(String sign) {
      this.sign = sign;
      return this;
    }

    /**
     * Rejects null keys or values up front and replaces the whole map rather than merging; the map
     * is held by reference until build() copies it.
     */
    public StrategyRequestBuilder setSlotGroup(Map<String, String> slotGroup) {
      Internal.checkElementsNotNull(slotGroup);
      this.slotGroup = slotGroup;
      return this;
    }

    public StrategyRequestBuilder setRequestType(Integer requestType) {
      this.requestType = requestType;
      return this;
    }

    public StrategyRequestBuilder setAutoRequest(Boolean autoRequest) {
      this.autoRequest = autoRequest;
      return this;
    }

    public StrategyRequestBuilder setRequestN(Integer requestN) {
      this.requestN = requestN;
      return this;
    }

    public StrategyRequestBuilder setSdkPluginInfo(SdkPluginInfo sdkPluginInfo) {
      this.sdkPluginInfo = sdkPluginInfo;
      return this;
    }

    @Override
    public StrategyRequest build() {
      return new StrategyRequest(bidRequest, sign, slotGroup, requestType, autoRequest, requestN, sdkPluginInfo, buildUnknownFields());
    }
  }

  public static final class StrategyRequestAdapter extends ProtoAdapter<StrategyRequest> {
    public final ProtoAdapter<Map<String, String>> slotGroupAdapter;

    public StrategyRequestAdapter() {
      super(FieldEncoding.LENGTH_DELIMITED, StrategyRequest.class);
      // Built once per adapter and reused for every size calculation, encode and decode of the
      // slot group.
      slotGroupAdapter = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING);
    }

    @Override
    public int encodedSize(StrategyRequest value) {
      // Must match encode byte for byte because Wire relies on it for length prefixes of enclosing
      // messages; null fields and an empty map add nothing.
      return BidRequest.ADAPTER.encodedSizeWithTag(1, value.bidRequest)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.sign)
          + slotGroupAdapter.encodedSizeWithTag(3, value.slotGroup)
          + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.requestType)
          + ProtoAdapter.BOOL.encodedSizeWithTag(5, value.autoRequest)
          + ProtoAdapter.INT32.encodedSizeWithTag(6, value.requestN)
          + SdkPluginInfo.ADAPTER.encodedSizeWithTag(7, value.sdkPluginInfo)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, StrategyRequest value) throws IOException {
      // Written in tag order with nulls skipped, then the kept unknown bytes are appended so
      // unrecognised data survives a round trip.
      BidRequest.ADAPTER.encodeWithTag(writer, 1, value.bidRequest);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.sign);
      slotGroupAdapter.encodeWithTag(writer, 3, value.slotGroup);
      ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.requestType);
      ProtoAdapter.BOOL.encodeWithTag(writer, 5, value.autoRequest);
      ProtoAdapter.INT32.encodeWithTag(writer, 6, value.requestN);
      SdkPluginInfo.ADAPTER.encodeWithTag(writer, 7, value.sdkPluginInfo);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public StrategyRequest decode(ProtoReader reader) throws IOException {
      StrategyRequestBuilder builder = new StrategyRequestBuilder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A nested message seen twice replaces the earlier one instead of being merged with it.
          case 1: builder.setBidRequest(BidRequest.ADAPTER.decode(reader)); break;
          case 2: builder.setSign(ProtoAdapter.STRING.decode(reader)); break;
          // Map entries arrive as separate tag-3 records, so each decoded entry is merged into the
          // builder's map; a repeated key keeps the later value.
          case 3: builder.slotGroup.putAll(slotGroupAdapter.decode(reader)); break;
          case 4: builder.setRequestType(ProtoAdapter.UINT32.decode(reader)); break;
          case 5: builder.setAutoRequest(ProtoAdapter.BOOL.decode(reader)); break;
          case 6: builder.setRequestN(ProtoAdapter.INT32.decode(reader)); break;
          case 7: builder.setSdkPluginInfo(SdkPluginInfo.ADAPTER.decode(reader)); break;
          default: {
            // Unknown tags are decoded raw according to their wire encoding and stored on the
            // builder so that encode can write them back.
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
    public StrategyRequest redact(StrategyRequest value) {
      StrategyRequestBuilder builder = value.newBuilder();
      // Nested messages are redacted through their own adapters; the scalar fields and slot group
      // are kept, and unknown fields are dropped.
      if (builder.bidRequest != null) builder.bidRequest = BidRequest.ADAPTER.redact(builder.bidRequest);
      if (builder.sdkPluginInfo != null) builder.sdkPluginInfo = SdkPluginInfo.ADAPTER.redact(builder.sdkPluginInfo);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

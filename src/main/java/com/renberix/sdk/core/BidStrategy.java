/*
 * A Wire protocol-buffer message that holds one bid result: win and lose URLs, a bid id, the
 * response as text or as bytes, and an error code and message. BidResponseAdapter reads and writes
 * the seven fields by tags 1 to 7. It keeps every other tag as unknown fields, so those tags are
 * written back out when the message is encoded again. Messages are immutable: to change one, call
 * newBuilder, set fields on the returned BidResponseBuilder, then call build. The static ADAPTER
 * is shared by every instance and also backs the Parcelable CREATOR.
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

public final class BidStrategy extends AndroidMessage<BidStrategy, BidStrategy.BidResponseBuilder> {
   public static final String DEFAULT_BID_ID = "";
   /**
    * The one adapter that every constructor hands to super and that CREATOR wraps; it is assigned
    * in the static block.
    */
   public static final ProtoAdapter<BidStrategy> ADAPTER;
   public static final Parcelable.Creator<BidStrategy> CREATOR;
   public static final ByteString DEFAULT_BYTES;
   /**
    * A boxed value that BidResponseBuilder starts errCode from, so a builder whose errCode is
    * never set still builds a non-null code.
    */
   public static final Integer DEFAULT_ERR_CODE;
   public static final String DEFAULT_ERR_MSG = "";
   public static final String DEFAULT_LOSE_URL = "";
   public static final String DEFAULT_RESPONSE_STR = "";
   public static final long serialVersionUID = 0L;
   public static final String DEFAULT_WIN_URL = "";
   @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 3
   )
   public final String bidId;
   /**
    * Sent as an unsigned 32-bit varint but held in a signed Integer, so a wire value above
    * 2147483647 reads back as a negative number.
    */
   @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      tag = 6
   )
   public final Integer errCode;
   @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 7
   )
   public final String errMsg;
   @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 2
   )
   public final String loseUrl;
   /**
    * Raw payload bytes, kept apart from responseStr; a message may carry either one, both or
    * neither.
    */
   @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#BYTES",
      tag = 5
   )
   public final ByteString responseBytes;
   @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 4
   )
   public final String responseStr;
   @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 1
   )
   public final String winUrl;

   static {
      // ADAPTER must be assigned first, because the CREATOR line passes it to newCreator and would
      // otherwise capture null.
      ADAPTER = (ProtoAdapter)(new BidResponseAdapter());
      DEFAULT_BYTES = ByteString.EMPTY;
      DEFAULT_ERR_CODE = 0;
      CREATOR = AndroidMessage.newCreator((ProtoAdapter)ADAPTER);
   }

   /**
    * Builds a message with no unknown fields, as for one made in code rather than decoded.
    */
   public BidStrategy(String winUrl, String loseUrl, String bidId, String responseStr, ByteString responseBytes, Integer errCode, String errMsg) {
      this(winUrl, loseUrl, bidId, responseStr, responseBytes, errCode, errMsg, ByteString.EMPTY);
   }

   /**
    * Stores each argument as given, with no null checks; unknownFields carries the extra tags kept
    * from decoding, so re-encoding keeps them.
    */
   public BidStrategy(String winUrl, String loseUrl, String bidId, String responseStr, ByteString responseBytes, Integer errCode, String errMsg, ByteString unknownFields) {
      super((ProtoAdapter)ADAPTER, unknownFields);
      this.winUrl = winUrl;
      this.loseUrl = loseUrl;
      this.bidId = bidId;
      this.responseStr = responseStr;
      this.responseBytes = responseBytes;
      this.errCode = errCode;
      this.errMsg = errMsg;
   }

   /**
    * Copies all seven fields and the unknown fields, so calling build on an untouched builder
    * gives a message equal to this one.
    */
   public BidResponseBuilder newBuilder() {
      BidResponseBuilder builder = new BidResponseBuilder();
      builder.winUrl = this.winUrl;
      builder.loseUrl = this.loseUrl;
      builder.bidId = this.bidId;
      builder.responseStr = this.responseStr;
      builder.responseBytes = this.responseBytes;
      builder.errCode = this.errCode;
      builder.errMsg = this.errMsg;
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   /**
    * Two messages are equal only if their unknown fields match as well as all seven fields;
    * Internal.equals treats two nulls as equal.
    */
   public boolean equals(Object other) {
         if(other == this) {
            return true;
         } else if(!(other instanceof BidStrategy)) {
            return false;
         } else {
            BidStrategy that = (BidStrategy)other;
            return this.unknownFields().equals(that.unknownFields()) && Internal.equals(this.winUrl, that.winUrl) && Internal.equals(this.loseUrl, that.loseUrl) && Internal.equals(this.bidId, that.bidId) && Internal.equals(this.responseStr, that.responseStr) && Internal.equals(this.responseBytes, that.responseBytes) && Internal.equals(this.errCode, that.errCode) && Internal.equals(this.errMsg, that.errMsg);
         }
      }

   /**
    * The result is cached in the inherited hashCode field, where 0 means not yet computed, so a
    * message whose hash really comes out as 0 is recomputed on every call. Each field folds in as
    * result*37+h, with null counting as 0. For example, with an unknown-fields hash r, a winUrl
    * hash of 5 and every other field null, the result is (r*37+5)*37^6.
    */
   public int hashCode() {
      int result = this.hashCode;
      if(result == 0) {
         result = this.unknownFields().hashCode();
         String winUrl = this.winUrl;
         result = result * 37 + (winUrl != null ? winUrl.hashCode() : 0);
         String loseUrl = this.loseUrl;
         result = result * 37 + (loseUrl != null ? loseUrl.hashCode() : 0);
         String bidId = this.bidId;
         result = result * 37 + (bidId != null ? bidId.hashCode() : 0);
         String responseStr = this.responseStr;
         result = result * 37 + (responseStr != null ? responseStr.hashCode() : 0);
         ByteString responseBytes = this.responseBytes;
         result = result * 37 + (responseBytes != null ? responseBytes.hashCode() : 0);
         Integer errCode = this.errCode;
         result = result * 37 + (errCode != null ? errCode.hashCode() : 0);
         String errMsg = this.errMsg;
         result = result * 37 + (errMsg != null ? errMsg.hashCode() : 0);
         this.hashCode = result;
      }

      return result;
   }

   /**
    * Each non-null field is appended as ", name=value". The builder then goes to
    * StringBuilderReplacer together with the range 0 to 2, the label "HBResponse{" and a closing
    * '}'. For example, with only bidId "b7" set, the builder holds ", bid_id=b7" before that call.
    */
   public String toString() {
      StringBuilder builder = new StringBuilder();
      if(this.winUrl != null) {
         builder.append(", win_url=");
         builder.append(this.winUrl);
      }

      if(this.loseUrl != null) {
         builder.append(", lose_url=");
         builder.append(this.loseUrl);
      }

      if(this.bidId != null) {
         builder.append(", bid_id=");
         builder.append(this.bidId);
      }

      if(this.responseStr != null) {
         builder.append(", response_str=");
         builder.append(this.responseStr);
      }

      if(this.responseBytes != null) {
         builder.append(", response_bytes=");
         builder.append(this.responseBytes);
      }

      if(this.errCode != null) {
         builder.append(", err_code=");
         builder.append(this.errCode);
      }

      if(this.errMsg != null) {
         builder.append(", err_msg=");
         builder.append(this.errMsg);
      }

      return StringBuilderReplacer.replaceAndAppend(builder, 0, 2, "HBResponse{", '}');
   }

   /**
    * LENGTH_DELIMITED means that, when this message sits inside another, it is written as
    * length-prefixed bytes.
    */
   public static final class BidResponseAdapter extends ProtoAdapter<BidStrategy> {
      public BidResponseAdapter() {
         super(FieldEncoding.LENGTH_DELIMITED, BidStrategy.class);
      }

      public BidStrategy decode(ProtoReader reader) throws IOException {
         BidStrategy.BidResponseBuilder builder = new BidStrategy.BidResponseBuilder();
         // The token from beginMessage has to be handed back to endMessage once the tags run out,
         // so the reader closes this message's bounds.
         long token = reader.beginMessage();

         while(true) {
            int tag = reader.nextTag();
            // nextTag returns -1 when this message's bytes are used up, and that is the only way
            // the loop exits.
            if(tag == -1) {
               reader.endMessage(token);
               return builder.build();
            }

            Integer errCode;
            // Each case assigns, so if a tag repeats, the last value read overwrites earlier ones.
            switch(tag) {
            case 1:
               builder.winUrl = ProtoAdapter.STRING.decode(reader);
               break;
            case 2:
               builder.loseUrl = ProtoAdapter.STRING.decode(reader);
               break;
            case 3:
               builder.bidId = ProtoAdapter.STRING.decode(reader);
               break;
            case 4:
               builder.responseStr = ProtoAdapter.STRING.decode(reader);
               break;
            case 5:
               builder.responseBytes = ProtoAdapter.BYTES.decode(reader);
               break;
            case 6:
               errCode = ProtoAdapter.UINT32.decode(reader);
               builder.errCode = errCode;
               break;
            case 7:
               builder.errMsg = ProtoAdapter.STRING.decode(reader);
               break;
            default:
               // An unrecognised tag is decoded with its own wire encoding and stored, so that
               // encode can write it back at the end.
               FieldEncoding encoding = reader.peekFieldEncoding();
               builder.addUnknownField(tag, encoding, encoding.rawProtoAdapter().decode(reader));
            }
         }
      }

      public void encode(ProtoWriter writer, BidStrategy message) throws IOException {
         // Writes fields in tag order 1 to 7, then appends the saved unknown-field bytes
         // unchanged.
         ProtoAdapter.STRING.encodeWithTag(writer, 1, message.winUrl);
         ProtoAdapter.STRING.encodeWithTag(writer, 2, message.loseUrl);
         ProtoAdapter.STRING.encodeWithTag(writer, 3, message.bidId);
         ProtoAdapter.STRING.encodeWithTag(writer, 4, message.responseStr);
         ProtoAdapter.BYTES.encodeWithTag(writer, 5, message.responseBytes);
         ProtoAdapter.UINT32.encodeWithTag(writer, 6, message.errCode);
         ProtoAdapter.STRING.encodeWithTag(writer, 7, message.errMsg);
         writer.writeBytes(message.unknownFields());
      }

      /**
       * Sums the same seven tagged fields and the unknown-field bytes that encode writes; a field
       * added to one of these methods has to be added to the other.
       */
      public int encodedSize(BidStrategy message) {
         int winUrlSize = ProtoAdapter.STRING.encodedSizeWithTag(1, message.winUrl);
         int loseUrlSize = ProtoAdapter.STRING.encodedSizeWithTag(2, message.loseUrl);
         int bidIdSize = ProtoAdapter.STRING.encodedSizeWithTag(3, message.bidId);
         int responseStrSize = ProtoAdapter.STRING.encodedSizeWithTag(4, message.responseStr);
         int responseBytesSize = ProtoAdapter.BYTES.encodedSizeWithTag(5, message.responseBytes);
         int errCodeSize = ProtoAdapter.UINT32.encodedSizeWithTag(6, message.errCode);
         int errMsgSize = ProtoAdapter.STRING.encodedSizeWithTag(7, message.errMsg);
         return message.unknownFields().size() + (errMsgSize + (errCodeSize + (responseBytesSize + (responseStrSize + (bidIdSize + (winUrlSize + loseUrlSize))))));
      }

      /**
       * Only the unknown fields are dropped; none of the seven fields is marked redacted, so their
       * values pass through as they are.
       */
      public BidStrategy redact(BidStrategy message) {
         BidStrategy.BidResponseBuilder builder = message.newBuilder();
         builder.clearUnknownFields();
         return builder.build();
      }
   }

   /**
    * The fields are public so that decode can set them directly without calling the setters.
    */
   public static final class BidResponseBuilder extends Message.Builder<BidStrategy, BidStrategy.BidResponseBuilder> {
      public String bidId = "";
      public Integer errCode;
      public String errMsg = "";
      public String loseUrl = "";
      public ByteString responseBytes;
      public String responseStr = "";
      public String winUrl = "";

      /**
       * responseBytes and errCode start from DEFAULT_BYTES and DEFAULT_ERR_CODE instead of null,
       * so a message built without setting them carries those values.
       */
      public BidResponseBuilder() {
         this.responseBytes = BidStrategy.DEFAULT_BYTES;
         this.errCode = BidStrategy.DEFAULT_ERR_CODE;
      }

      /**
       * buildUnknownFields supplies the tags collected by addUnknownField during decode, or copied
       * in by newBuilder.
       */
      public BidStrategy build() {
         return new BidStrategy(this.winUrl, this.loseUrl, this.bidId, this.responseStr, this.responseBytes, this.errCode, this.errMsg, this.buildUnknownFields());
      }

      /**
       * Each setter stores its argument without checking it, null included, and returns this so
       * calls can be chained.
       */
      public BidStrategy.BidResponseBuilder setBidId(String bidId) {
         this.bidId = bidId;
         return this;
      }

      public BidStrategy.BidResponseBuilder setErrCode(Integer errCode) {
         this.errCode = errCode;
         return this;
      }

      public BidStrategy.BidResponseBuilder setErrMsg(String errMsg) {
         this.errMsg = errMsg;
         return this;
      }

      public BidStrategy.BidResponseBuilder setLoseUrl(String loseUrl) {
         this.loseUrl = loseUrl;
         return this;
      }

      public BidStrategy.BidResponseBuilder setResponseBytes(ByteString responseBytes) {
         this.responseBytes = responseBytes;
         return this;
      }

      public BidStrategy.BidResponseBuilder setResponseStr(String responseStr) {
         this.responseStr = responseStr;
         return this;
      }

      public BidStrategy.BidResponseBuilder setWinUrl(String winUrl) {
         this.winUrl = winUrl;
         return this;
      }
   }
}

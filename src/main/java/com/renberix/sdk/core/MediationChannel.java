/*
 * An immutable Wire protobuf message with nineteen tagged fields describing one mediation channel,
 * together with its builder and its binary adapter. Decoding runs through
 * MediationChannelAdapter.decode, which fills a MediationChannelBuilder tag by tag and then calls
 * build. build passes every builder field to the full constructor. Encoding walks the fields in
 * tag order, and encodedSize mirrors that walk. newBuilder reverses build so a message can be
 * changed and rebuilt, and tags the adapter does not recognise ride along in unknownFields and are
 * written back out on encode.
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

public final class MediationChannel extends AndroidMessage<MediationChannel, MediationChannel.MediationChannelBuilder> {
   public static final String DEFAULT_NAME = "";
   public static final String DEFAULT_AD_INIT_CLASS = "";
   public static final String DEFAULT_AD_CLASS = "";
   public static final String DEFAULT_CUR = "";
   public static final long SERIAL_VERSION_UID = 0L;
   public static final String DEFAULT_MODULE_NAME = "";
   /**
    * ADAPTER must stay above CREATOR, because static fields initialise in textual order and
    * CREATOR reads ADAPTER; if they were swapped, newCreator would receive null.
    */
   public static final ProtoAdapter<MediationChannel> ADAPTER = new MediationChannel.MediationChannelAdapter();
   public static final Parcelable.Creator<MediationChannel> CREATOR = AndroidMessage.newCreator(MediationChannel.ADAPTER);
   /**
    * Each later Integer default is read from an earlier one (for example DEFAULT_IS_READY from
    * DEFAULT_COUNTDOWN_AUTO_CLOSE_TIMER, from DEFAULT_RATIO, DEFAULT_FILL_TYPE,
    * DEFAULT_AD_EXPIRE_TIME, then this one), so all of them are 0. Because the references are
    * class-qualified, moving a constant above the one it reads would compile but leave it null.
    */
   public static final Integer DEFAULT_CHANNEL_ID = 0;
   public static final Integer DEFAULT_AD_EXPIRE_TIME = MediationChannel.DEFAULT_CHANNEL_ID;
   /**
    * The Boolean defaults chain the same way from this one, so every Boolean default is
    * Boolean.FALSE.
    */
   public static final Boolean DEFAULT_ENABLE_EXTRA_CLOSE_CALLBACK = Boolean.FALSE;
   public static final Boolean DEFAULT_IS_CUSTOM = MediationChannel.DEFAULT_ENABLE_EXTRA_CLOSE_CALLBACK;
   public static final Integer DEFAULT_FILL_TYPE = MediationChannel.DEFAULT_AD_EXPIRE_TIME;
   public static final Integer DEFAULT_RATIO = MediationChannel.DEFAULT_FILL_TYPE;
   public static final Boolean DEFAULT_ENABLE_CLICK_AUTO_CLOSE = MediationChannel.DEFAULT_IS_CUSTOM;
   public static final Integer DEFAULT_COUNTDOWN_AUTO_CLOSE_TIMER = MediationChannel.DEFAULT_RATIO;
   public static final Integer DEFAULT_IS_READY = MediationChannel.DEFAULT_COUNTDOWN_AUTO_CLOSE_TIMER;
   public static final Boolean DEFAULT_IS_SAAS_ADX = MediationChannel.DEFAULT_ENABLE_CLICK_AUTO_CLOSE;
   public static final Boolean DEFAULT_CAN_SCREENSHOT = MediationChannel.DEFAULT_IS_SAAS_ADX;
   /**
    * Fields are nullable boxed values. A decoded message gets 0, false or "" for absent tags
    * because the builder starts from the defaults, but direct constructor calls may store null.
    */
   @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      tag = 1
   )
   public final Integer channel_id;
   /**
    * decode assigns only what ProtoAdapter.STRING reads, and the builder starts at "", so a
    * decoded message does not carry a null here.
    */
   @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 2
   )
   public final String name;
   @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      tag = 3
   )
   public final Integer ad_expire_time;
   /**
    * Boolean fields start at Boolean.FALSE in the builder, and toString tests only for null, so a
    * decoded message prints enable_extra_close_callback=false even when tag 4 never arrived.
    */
   @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#BOOL",
      tag = 4
   )
   public final Boolean enable_extra_close_callback;
   @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#BOOL",
      tag = 5
   )
   public final Boolean is_custom;
   @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 6
   )
   public final String ad_init_class;
   @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 7
   )
   public final String ad_class;
   @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      tag = 8
   )
   public final Integer fill_type;
   @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 9
   )
   public final String cur;
   /**
    * Signed INT32, unlike the UINT32 counters; under standard protobuf varint rules a negative
    * value such as -1 takes ten bytes on the wire.
    */
   @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      tag = 10
   )
   public final Integer ratio;
   @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 11
   )
   public final String module_name;
   @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#BOOL",
      tag = 12
   )
   public final Boolean enable_click_auto_close;
   @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      tag = 13
   )
   public final Integer countdown_auto_close_timer;
   /**
    * Also signed INT32, so negative values round-trip, unlike the UINT32 fields.
    */
   @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      tag = 14
   )
   public final Integer is_ready;
   @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#BOOL",
      tag = 15
   )
   public final Boolean is_saas_adx;
   /**
    * This map uses the STRING adapter for both keys and values. decode merges each tag-16 record
    * into the builder's map, so entries spread over many records accumulate, and a repeated key
    * keeps its last value.
    */
   @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 16
   )
   public final Map<String, String> saas_options;
   /**
    * This nested message is the only field with no builder default, so it stays null when tag 17
    * is absent; redact passes it through AdapterConfig.ADAPTER.redact.
    */
   @WireField(
      adapter = "com.renberix.sdk.models.AdapterConfig#ADAPTER",
      tag = 17
   )
   public final AdapterConfig adapter_config;
   /**
    * Encoded and decoded exactly like saas_options, with its own adapter instance and tag 18.
    */
   @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 18
   )
   public final Map<String, String> options;
   /**
    * This is the one field that two of the four constructors leave out; they pass null for it.
    */
   @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#BOOL",
      tag = 19
   )
   public final Boolean can_screenshot;

   /**
    * Chains to the full constructor with can_screenshot null and ByteString.EMPTY as the unknown
    * fields.
    */
   public MediationChannel(Integer channel_id, String name, Integer ad_expire_time, Boolean enable_extra_close_callback, Boolean is_custom, String ad_init_class, String ad_class, Integer fill_type, String cur, Integer ratio, String module_name, Boolean enable_click_auto_close, Integer countdown_auto_close_timer, Integer is_ready, Boolean is_saas_adx, Map<String, String> saas_options, AdapterConfig adapter_config, Map<String, String> options) {
      this(channel_id, name, ad_expire_time, enable_extra_close_callback, is_custom, ad_init_class, ad_class, fill_type, cur, ratio, module_name, enable_click_auto_close, countdown_auto_close_timer, is_ready, is_saas_adx, saas_options, adapter_config, options, null, ByteString.EMPTY);
   }

   /**
    * Same as above, but keeps the caller's unknownFields.
    */
   public MediationChannel(Integer channel_id, String name, Integer ad_expire_time, Boolean enable_extra_close_callback, Boolean is_custom, String ad_init_class, String ad_class, Integer fill_type, String cur, Integer ratio, String module_name, Boolean enable_click_auto_close, Integer countdown_auto_close_timer, Integer is_ready, Boolean is_saas_adx, Map<String, String> saas_options, AdapterConfig adapter_config, Map<String, String> options, ByteString unknownFields) {
      this(channel_id, name, ad_expire_time, enable_extra_close_callback, is_custom, ad_init_class, ad_class, fill_type, cur, ratio, module_name, enable_click_auto_close, countdown_auto_close_timer, is_ready, is_saas_adx, saas_options, adapter_config, options, null, unknownFields);
   }

   /**
    * Supplies can_screenshot and uses ByteString.EMPTY for unknown fields.
    */
   public MediationChannel(Integer channel_id, String name, Integer ad_expire_time, Boolean enable_extra_close_callback, Boolean is_custom, String ad_init_class, String ad_class, Integer fill_type, String cur, Integer ratio, String module_name, Boolean enable_click_auto_close, Integer countdown_auto_close_timer, Integer is_ready, Boolean is_saas_adx, Map<String, String> saas_options, AdapterConfig adapter_config, Map<String, String> options, Boolean can_screenshot) {
      this(channel_id, name, ad_expire_time, enable_extra_close_callback, is_custom, ad_init_class, ad_class, fill_type, cur, ratio, module_name, enable_click_auto_close, countdown_auto_close_timer, is_ready, is_saas_adx, saas_options, adapter_config, options, can_screenshot, ByteString.EMPTY);
   }

   /**
    * Every other constructor and MediationChannelBuilder.build end here. super records ADAPTER and
    * the unknown-field bytes that encode later writes back.
    */
   public MediationChannel(Integer channel_id, String name, Integer ad_expire_time, Boolean enable_extra_close_callback, Boolean is_custom, String ad_init_class, String ad_class, Integer fill_type, String cur, Integer ratio, String module_name, Boolean enable_click_auto_close, Integer countdown_auto_close_timer, Integer is_ready, Boolean is_saas_adx, Map<String, String> saas_options, AdapterConfig adapter_config, Map<String, String> options, Boolean can_screenshot, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.channel_id = channel_id;
      this.name = name;
      this.ad_expire_time = ad_expire_time;
      this.enable_extra_close_callback = enable_extra_close_callback;
      this.is_custom = is_custom;
      this.ad_init_class = ad_init_class;
      this.ad_class = ad_class;
      this.fill_type = fill_type;
      this.cur = cur;
      this.ratio = ratio;
      this.module_name = module_name;
      this.enable_click_auto_close = enable_click_auto_close;
      this.countdown_auto_close_timer = countdown_auto_close_timer;
      this.is_ready = is_ready;
      this.is_saas_adx = is_saas_adx;
      // Both maps go through Internal.immutableCopyOf. equals, hashCode and toString call methods
      // on these two maps with no null test, so they depend on this step leaving non-null maps.
      this.saas_options = Internal.immutableCopyOf("saas_options", saas_options);
      this.adapter_config = adapter_config;
      this.options = Internal.immutableCopyOf("options", options);
      this.can_screenshot = can_screenshot;
   }

   /**
    * The inverse of build: it copies every field into a fresh builder, so a caller can change a
    * few values and rebuild without touching this message.
    */
   @Override
   public MediationChannel.MediationChannelBuilder newBuilder() {
      MediationChannel.MediationChannelBuilder builder = new MediationChannel.MediationChannelBuilder();
      builder.channel_id = this.channel_id;
      builder.name = this.name;
      builder.ad_expire_time = this.ad_expire_time;
      builder.enable_extra_close_callback = this.enable_extra_close_callback;
      builder.is_custom = this.is_custom;
      builder.ad_init_class = this.ad_init_class;
      builder.ad_class = this.ad_class;
      builder.fill_type = this.fill_type;
      builder.cur = this.cur;
      builder.ratio = this.ratio;
      builder.module_name = this.module_name;
      builder.enable_click_auto_close = this.enable_click_auto_close;
      builder.countdown_auto_close_timer = this.countdown_auto_close_timer;
      builder.is_ready = this.is_ready;
      builder.is_saas_adx = this.is_saas_adx;
      // The maps go through Internal.copyOf instead of being handed over as the message's own
      // objects.
      builder.saas_options = Internal.copyOf("saas_options", this.saas_options);
      builder.adapter_config = this.adapter_config;
      builder.options = Internal.copyOf("options", this.options);
      builder.can_screenshot = this.can_screenshot;
      // Carries over tags the adapter did not recognise, so a rebuilt message still encodes them;
      // redact is the one shown path that clears them afterwards.
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   /**
    * Unknown fields are compared first, so two messages with identical known fields but different
    * unrecognised tag bytes are unequal. Scalars and adapter_config go through Internal.equals,
    * while the two maps call equals directly.
    */
   @Override
   public boolean equals(Object other) {
      if (other == this) {
         return true;
      } else if (!(other instanceof MediationChannel)) {
         return false;
      } else {
         MediationChannel channel = (MediationChannel)other;
         return this.unknownFields().equals(channel.unknownFields()) && Internal.equals(this.channel_id, channel.channel_id) && Internal.equals(this.name, channel.name) && Internal.equals(this.ad_expire_time, channel.ad_expire_time) && Internal.equals(this.enable_extra_close_callback, channel.enable_extra_close_callback) && Internal.equals(this.is_custom, channel.is_custom) && Internal.equals(this.ad_init_class, channel.ad_init_class) && Internal.equals(this.ad_class, channel.ad_class) && Internal.equals(this.fill_type, channel.fill_type) && Internal.equals(this.cur, channel.cur) && Internal.equals(this.ratio, channel.ratio) && Internal.equals(this.module_name, channel.module_name) && Internal.equals(this.enable_click_auto_close, channel.enable_click_auto_close) && Internal.equals(this.countdown_auto_close_timer, channel.countdown_auto_close_timer) && Internal.equals(this.is_ready, channel.is_ready) && Internal.equals(this.is_saas_adx, channel.is_saas_adx) && this.saas_options.equals(channel.saas_options) && Internal.equals(this.adapter_config, channel.adapter_config) && this.options.equals(channel.options) && Internal.equals(this.can_screenshot, channel.can_screenshot);
      }
   }

   /**
    * The hash uses the same fields as equals, which keeps the two consistent. Each field folds in
    * as result * 37 + hash, with null counting as 0. If the unknown-field hash were 0, channel_id
    * 5 would give 5, and then a null name would give 5 * 37 + 0 = 185.
    */
   @Override
   public int hashCode() {
      // super.hashCode is the cache slot inherited from Message. A value of 0 means not yet
      // computed, so a message whose real hash is 0 recomputes it on every call.
      int result = super.hashCode;
      if (result == 0) {
         result = this.unknownFields().hashCode();
         result = result * 37 + (this.channel_id != null ? this.channel_id.hashCode() : 0);
         result = result * 37 + (this.name != null ? this.name.hashCode() : 0);
         result = result * 37 + (this.ad_expire_time != null ? this.ad_expire_time.hashCode() : 0);
         result = result * 37 + (this.enable_extra_close_callback != null ? this.enable_extra_close_callback.hashCode() : 0);
         result = result * 37 + (this.is_custom != null ? this.is_custom.hashCode() : 0);
         result = result * 37 + (this.ad_init_class != null ? this.ad_init_class.hashCode() : 0);
         result = result * 37 + (this.ad_class != null ? this.ad_class.hashCode() : 0);
         result = result * 37 + (this.fill_type != null ? this.fill_type.hashCode() : 0);
         result = result * 37 + (this.cur != null ? this.cur.hashCode() : 0);
         result = result * 37 + (this.ratio != null ? this.ratio.hashCode() : 0);
         result = result * 37 + (this.module_name != null ? this.module_name.hashCode() : 0);
         result = result * 37 + (this.enable_click_auto_close != null ? this.enable_click_auto_close.hashCode() : 0);
         result = result * 37 + (this.countdown_auto_close_timer != null ? this.countdown_auto_close_timer.hashCode() : 0);
         result = result * 37 + (this.is_ready != null ? this.is_ready.hashCode() : 0);
         result = result * 37 + (this.is_saas_adx != null ? this.is_saas_adx.hashCode() : 0);
         result = result * 37 + this.saas_options.hashCode();
         result = result * 37 + (this.adapter_config != null ? this.adapter_config.hashCode() : 0);
         result = result * 37 + this.options.hashCode();
         result = result * 37 + (this.can_screenshot != null ? this.can_screenshot.hashCode() : 0);
         // The result is cached so later calls skip the fold; this is only sound because every
         // field is final.
         super.hashCode = result;
      }

      return result;
   }

   /**
    * Only set values are listed: null scalars and empty maps are skipped, and each entry is
    * written with a leading ", ".
    */
   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      if (this.channel_id != null) {
         builder.append(", channel_id=");
         builder.append(this.channel_id);
      }

      if (this.name != null) {
         builder.append(", name=");
         builder.append(this.name);
      }

      if (this.ad_expire_time != null) {
         builder.append(", ad_expire_time=");
         builder.append(this.ad_expire_time);
      }

      if (this.enable_extra_close_callback != null) {
         builder.append(", enable_extra_close_callback=");
         builder.append(this.enable_extra_close_callback);
      }

      if (this.is_custom != null) {
         builder.append(", is_custom=");
         builder.append(this.is_custom);
      }

      if (this.ad_init_class != null) {
         builder.append(", ad_init_class=");
         builder.append(this.ad_init_class);
      }

      if (this.ad_class != null) {
         builder.append(", ad_class=");
         builder.append(this.ad_class);
      }

      if (this.fill_type != null) {
         builder.append(", fill_type=");
         builder.append(this.fill_type);
      }

      if (this.cur != null) {
         builder.append(", cur=");
         builder.append(this.cur);
      }

      if (this.ratio != null) {
         builder.append(", ratio=");
         builder.append(this.ratio);
      }

      if (this.module_name != null) {
         builder.append(", module_name=");
         builder.append(this.module_name);
      }

      if (this.enable_click_auto_close != null) {
         builder.append(", enable_click_auto_close=");
         builder.append(this.enable_click_auto_close);
      }

      if (this.countdown_auto_close_timer != null) {
         builder.append(", countdown_auto_close_timer=");
         builder.append(this.countdown_auto_close_timer);
      }

      if (this.is_ready != null) {
         builder.append(", is_ready=");
         builder.append(this.is_ready);
      }

      if (this.is_saas_adx != null) {
         builder.append(", is_saas_adx=");
         builder.append(this.is_saas_adx);
      }

      // The maps are tested with isEmpty rather than null, which relies on the constructor's
      // non-null maps.
      if (!this.saas_options.isEmpty()) {
         builder.append(", saas_options=");
         builder.append(this.saas_options);
      }

      if (this.adapter_config != null) {
         builder.append(", adapter_config=");
         builder.append(this.adapter_config);
      }

      if (!this.options.isEmpty()) {
         builder.append(", options=");
         builder.append(this.options);
      }

      if (this.can_screenshot != null) {
         builder.append(", can_screenshot=");
         builder.append(this.can_screenshot);
      }

      // The assembled entries go to StringBuilderReplacer.replaceAndAppend along with the
      // positions 0 and 2, the "MediationChannel{" prefix and the closing brace.
      return StringBuilderReplacer.replaceAndAppend(builder, 0, 2, "MediationChannel{", '}');
   }

   /**
    * This is the mutable staging object used by decode and newBuilder. decode writes the public
    * fields directly, while the fluent setters return this for chaining. The field initialisers
    * hold the defaults, so a builder that never sees a tag produces 0, false or "" for it; the
    * exception is adapter_config, which starts null.
    */
   public static final class MediationChannelBuilder extends Message.Builder<MediationChannel, MediationChannel.MediationChannelBuilder> {
      public AdapterConfig adapter_config;
      public Integer channel_id = MediationChannel.DEFAULT_CHANNEL_ID;
      public String name = "";
      public Integer ad_expire_time = MediationChannel.DEFAULT_AD_EXPIRE_TIME;
      public Boolean enable_extra_close_callback = MediationChannel.DEFAULT_ENABLE_EXTRA_CLOSE_CALLBACK;
      public Integer is_ready = MediationChannel.DEFAULT_IS_READY;
      public Boolean is_custom = MediationChannel.DEFAULT_IS_CUSTOM;
      public String ad_init_class = "";
      public String ad_class = "";
      public Integer fill_type = MediationChannel.DEFAULT_FILL_TYPE;
      public String cur = "";
      public Integer ratio = MediationChannel.DEFAULT_RATIO;
      public String module_name = "";
      public Boolean enable_click_auto_close = MediationChannel.DEFAULT_ENABLE_CLICK_AUTO_CLOSE;
      public Integer countdown_auto_close_timer = MediationChannel.DEFAULT_COUNTDOWN_AUTO_CLOSE_TIMER;
      public Boolean is_saas_adx = MediationChannel.DEFAULT_IS_SAAS_ADX;
      public Boolean can_screenshot = MediationChannel.DEFAULT_CAN_SCREENSHOT;
      /**
       * The maps start as fresh mutable maps because decode calls putAll on them before build.
       */
      public Map<String, String> saas_options = Internal.newMutableMap();
      public Map<String, String> options = Internal.newMutableMap();

      public MediationChannelBuilder ad_class(String ad_class) {
         this.ad_class = ad_class;
         return this;
      }

      public MediationChannelBuilder ad_expire_time(Integer ad_expire_time) {
         this.ad_expire_time = ad_expire_time;
         return this;
      }

      public MediationChannelBuilder ad_init_class(String ad_init_class) {
         this.ad_init_class = ad_init_class;
         return this;
      }

      public MediationChannelBuilder adapter_config(AdapterConfig adapter_config) {
         this.adapter_config = adapter_config;
         return this;
      }

      /**
       * Hands every field and buildUnknownFields to the full constructor in its exact parameter
       * order. Several neighbouring parameters share a type, so a reordering here would compile
       * and silently swap values such as ad_init_class and ad_class, or is_ready and is_saas_adx.
       */
      @Override
      public MediationChannel build() {
         return new MediationChannel(this.channel_id, this.name, this.ad_expire_time, this.enable_extra_close_callback, this.is_custom, this.ad_init_class, this.ad_class, this.fill_type, this.cur, this.ratio, this.module_name, this.enable_click_auto_close, this.countdown_auto_close_timer, this.is_ready, this.is_saas_adx, this.saas_options, this.adapter_config, this.options, this.can_screenshot, this.buildUnknownFields());
      }

      public MediationChannelBuilder can_screenshot(Boolean can_screenshot) {
         this.can_screenshot = can_screenshot;
         return this;
      }

      public MediationChannelBuilder channel_id(Integer channel_id) {
         this.channel_id = channel_id;
         return this;
      }

      public MediationChannelBuilder countdown_auto_close_timer(Integer countdown_auto_close_timer) {
         this.countdown_auto_close_timer = countdown_auto_close_timer;
         return this;
      }

      public MediationChannelBuilder cur(String cur) {
         this.cur = cur;
         return this;
      }

      public MediationChannelBuilder enable_click_auto_close(Boolean enable_click_auto_close) {
         this.enable_click_auto_close = enable_click_auto_close;
         return this;
      }

      public MediationChannelBuilder enable_extra_close_callback(Boolean enable_extra_close_callback) {
         this.enable_extra_close_callback = enable_extra_close_callback;
         return this;
      }

      public MediationChannelBuilder fill_type(Integer fill_type) {
         this.fill_type = fill_type;
         return this;
      }

      public MediationChannelBuilder is_custom(Boolean is_custom) {
         this.is_custom = is_custom;
         return this;
      }

      public MediationChannelBuilder is_ready(Integer is_ready) {
         this.is_ready = is_ready;
         return this;
      }

      public MediationChannelBuilder is_saas_adx(Boolean is_saas_adx) {
         this.is_saas_adx = is_saas_adx;
         return this;
      }

      public MediationChannelBuilder module_name(String module_name) {
         this.module_name = module_name;
         return this;
      }

      public MediationChannelBuilder name(String name) {
         this.name = name;
         return this;
      }

      /**
       * The map is checked with Internal.checkElementsNotNull and then stored as the caller's own
       * object. It replaces any entries decode already merged, and changes the caller makes before
       * build are still seen.
       */
      public MediationChannelBuilder options(Map<String, String> options) {
         Internal.checkElementsNotNull(options);
         this.options = options;
         return this;
      }

      public MediationChannelBuilder ratio(Integer ratio) {
         this.ratio = ratio;
         return this;
      }

      /**
       * Same contract as options: this replaces rather than merges, and it keeps the caller's map
       * object until build.
       */
      public MediationChannelBuilder saas_options(Map<String, String> saas_options) {
         Internal.checkElementsNotNull(saas_options);
         this.saas_options = saas_options;
         return this;
      }
   }

   /**
    * The length-delimited protobuf codec for MediationChannel. The two map adapters are created
    * once, from ProtoAdapter.STRING for keys and values, and decode, encode and encodedSize all
    * share them.
    */
   public static final class MediationChannelAdapter extends ProtoAdapter<MediationChannel> {
      public final ProtoAdapter<Map<String, String>> saasOptionsAdapter;
      public final ProtoAdapter<Map<String, String>> optionsAdapter;

      /**
       * The map adapters are final instance fields rather than static ones, so they exist once for
       * the single ADAPTER instance.
       */
      public MediationChannelAdapter() {
         super(FieldEncoding.LENGTH_DELIMITED, MediationChannel.class);
         ProtoAdapter<String> stringAdapter = ProtoAdapter.STRING;
         this.saasOptionsAdapter = ProtoAdapter.newMapAdapter(stringAdapter, stringAdapter);
         this.optionsAdapter = ProtoAdapter.newMapAdapter(stringAdapter, stringAdapter);
      }

      @Override
      public MediationChannel decode(ProtoReader reader) throws IOException {
         MediationChannel.MediationChannelBuilder builder = new MediationChannel.MediationChannelBuilder();
         // The token must be passed back to endMessage; it scopes reading to this message when it
         // is nested inside another.
         long token = reader.beginMessage();

         while (true) {
            int tag = reader.nextTag();
            if (tag == -1) {
               reader.endMessage(token);
               return builder.build();
            }

            switch (tag) {
               case 1:
                  builder.channel_id = ProtoAdapter.UINT32.decode(reader);
                  break;
               case 2:
                  builder.name = ProtoAdapter.STRING.decode(reader);
                  break;
               case 3:
                  builder.ad_expire_time = ProtoAdapter.UINT32.decode(reader);
                  break;
               case 4:
                  builder.enable_extra_close_callback = ProtoAdapter.BOOL.decode(reader);
                  break;
               case 5:
                  builder.is_custom = ProtoAdapter.BOOL.decode(reader);
                  break;
               case 6:
                  builder.ad_init_class = ProtoAdapter.STRING.decode(reader);
                  break;
               case 7:
                  builder.ad_class = ProtoAdapter.STRING.decode(reader);
                  break;
               case 8:
                  builder.fill_type = ProtoAdapter.UINT32.decode(reader);
                  break;
               case 9:
                  builder.cur = ProtoAdapter.STRING.decode(reader);
                  break;
               case 10:
                  builder.ratio = ProtoAdapter.INT32.decode(reader);
                  break;
               case 11:
                  builder.module_name = ProtoAdapter.STRING.decode(reader);
                  break;
               case 12:
                  builder.enable_click_auto_close = ProtoAdapter.BOOL.decode(reader);
                  break;
               case 13:
                  builder.countdown_auto_close_timer = ProtoAdapter.UINT32.decode(reader);
                  break;
               case 14:
                  builder.is_ready = ProtoAdapter.INT32.decode(reader);
                  break;
               case 15:
                  builder.is_saas_adx = ProtoAdapter.BOOL.decode(reader);
                  break;
               case 16:
                  // putAll merges rather than replaces, so a map encoded as several tag-16 entries
                  // arrives whole; tag 18 works the same way.
                  builder.saas_options.putAll(this.saasOptionsAdapter.decode(reader));
                  break;
               case 17:
                  builder.adapter_config = AdapterConfig.ADAPTER.decode(reader);
                  break;
               case 18:
                  builder.options.putAll(this.optionsAdapter.decode(reader));
                  break;
               case 19:
                  builder.can_screenshot = ProtoAdapter.BOOL.decode(reader);
                  break;
               // An unrecognised tag, such as a tag 20, is decoded raw according to its wire
               // encoding and kept in the builder's unknown fields instead of being dropped.
               default:
                  FieldEncoding encoding = reader.peekFieldEncoding();
                  builder.addUnknownField(tag, encoding, encoding.rawProtoAdapter().decode(reader));
            }
         }
      }

      @Override
      public void encode(ProtoWriter writer, MediationChannel value) throws IOException {
         ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.channel_id);
         ProtoAdapter.STRING.encodeWithTag(writer, 2, value.name);
         ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.ad_expire_time);
         ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.enable_extra_close_callback);
         ProtoAdapter.BOOL.encodeWithTag(writer, 5, value.is_custom);
         ProtoAdapter.STRING.encodeWithTag(writer, 6, value.ad_init_class);
         ProtoAdapter.STRING.encodeWithTag(writer, 7, value.ad_class);
         ProtoAdapter.UINT32.encodeWithTag(writer, 8, value.fill_type);
         ProtoAdapter.STRING.encodeWithTag(writer, 9, value.cur);
         ProtoAdapter.INT32.encodeWithTag(writer, 10, value.ratio);
         ProtoAdapter.STRING.encodeWithTag(writer, 11, value.module_name);
         ProtoAdapter.BOOL.encodeWithTag(writer, 12, value.enable_click_auto_close);
         ProtoAdapter.UINT32.encodeWithTag(writer, 13, value.countdown_auto_close_timer);
         ProtoAdapter.INT32.encodeWithTag(writer, 14, value.is_ready);
         ProtoAdapter.BOOL.encodeWithTag(writer, 15, value.is_saas_adx);
         this.saasOptionsAdapter.encodeWithTag(writer, 16, value.saas_options);
         AdapterConfig.ADAPTER.encodeWithTag(writer, 17, value.adapter_config);
         this.optionsAdapter.encodeWithTag(writer, 18, value.options);
         ProtoAdapter.BOOL.encodeWithTag(writer, 19, value.can_screenshot);
         // The unknown-field bytes go last, so a message decoded from a newer schema re-encodes
         // its extra tags intact.
         writer.writeBytes(value.unknownFields());
      }

      @Override
      public int encodedSize(MediationChannel value) {
         return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.channel_id)
               + ProtoAdapter.STRING.encodedSizeWithTag(2, value.name)
               + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.ad_expire_time)
               + ProtoAdapter.BOOL.encodedSizeWithTag(4, value.enable_extra_close_callback)
               + ProtoAdapter.BOOL.encodedSizeWithTag(5, value.is_custom)
               + ProtoAdapter.STRING.encodedSizeWithTag(6, value.ad_init_class)
               + ProtoAdapter.STRING.encodedSizeWithTag(7, value.ad_class)
               + ProtoAdapter.UINT32.encodedSizeWithTag(8, value.fill_type)
               + ProtoAdapter.STRING.encodedSizeWithTag(9, value.cur)
               + ProtoAdapter.INT32.encodedSizeWithTag(10, value.ratio)
               + ProtoAdapter.STRING.encodedSizeWithTag(11, value.module_name)
               + ProtoAdapter.BOOL.encodedSizeWithTag(12, value.enable_click_auto_close)
               + ProtoAdapter.UINT32.encodedSizeWithTag(13, value.countdown_auto_close_timer)
               + ProtoAdapter.INT32.encodedSizeWithTag(14, value.is_ready)
               + ProtoAdapter.BOOL.encodedSizeWithTag(15, value.is_saas_adx)
               + this.saasOptionsAdapter.encodedSizeWithTag(16, value.saas_options)
               + AdapterConfig.ADAPTER.encodedSizeWithTag(17, value.adapter_config)
               + this.optionsAdapter.encodedSizeWithTag(18, value.options)
               + ProtoAdapter.BOOL.encodedSizeWithTag(19, value.can_screenshot)
               + value.unknownFields().size();
      }

      @Override
      public MediationChannel redact(MediationChannel value) {
         MediationChannel.MediationChannelBuilder builder = value.newBuilder();
         AdapterConfig adapterConfig = builder.adapter_config;
         // adapter_config has no default and may be null, so it is redacted only when present.
         if (adapterConfig != null) {
            builder.adapter_config = AdapterConfig.ADAPTER.redact(adapterConfig);
         }

         builder.clearUnknownFields();
         return builder.build();
      }
   }
}

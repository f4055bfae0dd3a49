/*
 * Holds an Android configuration record as an immutable protobuf message, with a Builder for
 * assembling it and a ProtoAdapter for converting it to and from the wire format. Decoding goes
 * through a fresh Builder, whose constructor presets the DEFAULT_ values. Any scalar field missing
 * from the input bytes therefore comes back as its default rather than null, and building copies
 * the two string lists into immutable lists. Encoding writes fields in tag order 1 to 15 and then
 * any unrecognized fields captured during decoding, so unknown data survives a decode and
 * re-encode. The same adapter backs the Parcelable CREATOR, and newBuilder turns a message back
 * into an editable Builder.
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
import java.util.List;

public final class AndroidConfig extends AndroidMessage<AndroidConfig, AndroidConfig.Builder> {
  /**
   * One shared adapter serves every instance: the constructor passes it to super, CREATOR uses it,
   * and the framework uses it to size, encode and decode this message.
   */
  public static final ProtoAdapter<AndroidConfig> ADAPTER = new ProtoAdapter_AndroidConfig();

  /**
   * Declared after ADAPTER because static fields initialize in textual order; swapping the two
   * would hand newCreator a null adapter. Parcels carry the message as its protobuf encoding.
   */
  public static final Parcelable.Creator<AndroidConfig> CREATOR = AndroidMessage.newCreator(ADAPTER);

  public static final long serialVersionUID = 0L;

  /**
   * The Builder constructor applies these defaults, and decode therefore applies them to fields
   * absent from the input; the public constructors store whatever is passed, null included.
   */
  public static final Integer DEFAULT_REPORT_LOG = 0;

  public static final Integer DEFAULT_DISABLE_UP_OAID = 0;

  public static final Boolean DEFAULT_ENABLE_PERMISSION = false;

  public static final Boolean DEFAULT_ENABLE_REPORT_CRASH = false;

  public static final Boolean DEFAULT_OAID_API_IS_DISABLE = false;

  public static final Boolean DEFAULT_DISABLE_BOOT_MARK = false;

  public static final Boolean DEFAULT_ENABLE_REWARD_NDK = false;

  public static final Boolean DEFAULT_ENABLE_NDK_CRASH = false;

  /**
   * A decoded message without tag 9 ends up with initSyncTimeout 2000; every other numeric default
   * is 0 and every boolean default is false.
   */
  public static final Integer DEFAULT_INIT_SYNC_TIMEOUT = 2000;

  public static final Integer DEFAULT_GM_PRICE_PERCENT = 0;

  public static final Integer DEFAULT_GM_PRICE_CACHE_SWITCH = 0;

  public static final Boolean DEFAULT_ENABLE_QUICK_APP_CHECK = false;

  public static final Integer DEFAULT_QUICK_APP_COLLECTION_RATIO = 0;

  /**
   * UINT32 values are held in a Java Integer, so a wire value above Integer.MAX_VALUE reads back
   * negative, e.g. 4294967295 becomes -1. A null value writes nothing for its tag.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer reportLog;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer disableUpOaid;

  /**
   * BOOL fields use Boolean so that null can mean unset, which omits the tag on encode, while an
   * explicit false is still written.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean enablePermission;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean enableReportCrash;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean oaidApiIsDisable;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean disableBootMark;

  /**
   * Not final, unlike most fields, so code may reassign it after construction; equals and toString
   * read whatever value it holds at the time.
   */
  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public Boolean enableRewardNdk;

  /**
   * ndk崩溃监控开关
   */
  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public Boolean enableNdkCrash;

  @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer initSyncTimeout;

  @WireField(
      tag = 10,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer gmPricePercent;

  /**
   * GM渠道的包名
   */
  @WireField(
      tag = 11,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> gmPricePackages;

  @WireField(
      tag = 12,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer gmPriceCacheSwitch;

  /**
   * 是否启用快应用检测
   */
  @WireField(
      tag = 14,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean enableQuickAppCheck;

  /**
   * 快应用scheme列表
   */
  @WireField(
      tag = 13,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> quickAppSchemes;

  /**
   * 快应用数采占比
   */
  @WireField(
      tag = 15,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32"
  )
  public final Integer quickAppCollectionRatio;

  /**
   * Passes ByteString.EMPTY as the unknown fields, so equals and hashCode treat the result like a
   * decoded message that carried no extra tags.
   */
  public AndroidConfig(Integer reportLog, Integer disableUpOaid, Boolean enablePermission,
      Boolean enableReportCrash, Boolean oaidApiIsDisable, Boolean disableBootMark,
      Boolean enableRewardNdk, Boolean enableNdkCrash, Integer initSyncTimeout,
      Integer gmPricePercent, List<String> gmPricePackages, Integer gmPriceCacheSwitch,
      Boolean enableQuickAppCheck, List<String> quickAppSchemes, Integer quickAppCollectionRatio) {
    this(reportLog, disableUpOaid, enablePermission, enableReportCrash, oaidApiIsDisable, disableBootMark, enableRewardNdk, enableNdkCrash, initSyncTimeout, gmPricePercent, gmPricePackages, gmPriceCacheSwitch, enableQuickAppCheck, quickAppSchemes, quickAppCollectionRatio, ByteString.EMPTY);
  }

  /**
   * Stores each scalar as given, null included. Both lists must be non-null, because
   * Internal.immutableCopyOf throws on a null list naming the protobuf field, and they are kept as
   * immutable copies.
   */
  public AndroidConfig(Integer reportLog, Integer disableUpOaid, Boolean enablePermission,
      Boolean enableReportCrash, Boolean oaidApiIsDisable, Boolean disableBootMark,
      Boolean enableRewardNdk, Boolean enableNdkCrash, Integer initSyncTimeout,
      Integer gmPricePercent, List<String> gmPricePackages, Integer gmPriceCacheSwitch,
      Boolean enableQuickAppCheck, List<String> quickAppSchemes, Integer quickAppCollectionRatio,
      ByteString unknownFields) {
    // super receives the shared ADAPTER and the unknown-field bytes, which encode later appends
    // unchanged and equals compares first.
    super(ADAPTER, unknownFields);
    this.reportLog = reportLog;
    this.disableUpOaid = disableUpOaid;
    this.enablePermission = enablePermission;
    this.enableReportCrash = enableReportCrash;
    this.oaidApiIsDisable = oaidApiIsDisable;
    this.disableBootMark = disableBootMark;
    this.enableRewardNdk = enableRewardNdk;
    this.enableNdkCrash = enableNdkCrash;
    this.initSyncTimeout = initSyncTimeout;
    this.gmPricePercent = gmPricePercent;
    this.gmPricePackages = Internal.immutableCopyOf("gm_price_packages", gmPricePackages);
    this.gmPriceCacheSwitch = gmPriceCacheSwitch;
    this.enableQuickAppCheck = enableQuickAppCheck;
    this.quickAppSchemes = Internal.immutableCopyOf("quick_app_schemes", quickAppSchemes);
    this.quickAppCollectionRatio = quickAppCollectionRatio;
  }

  /**
   * Every field is overwritten after the Builder constructor sets its defaults, so a null in this
   * message stays null instead of reverting to a default. Lists go through Internal.copyOf so
   * edits on the builder cannot reach this message, and unknown fields carry over so a rebuilt
   * message re-encodes them.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.reportLog = reportLog;
    builder.disableUpOaid = disableUpOaid;
    builder.enablePermission = enablePermission;
    builder.enableReportCrash = enableReportCrash;
    builder.oaidApiIsDisable = oaidApiIsDisable;
    builder.disableBootMark = disableBootMark;
    builder.enableRewardNdk = enableRewardNdk;
    builder.enableNdkCrash = enableNdkCrash;
    builder.initSyncTimeout = initSyncTimeout;
    builder.gmPricePercent = gmPricePercent;
    builder.gmPricePackages = Internal.copyOf("gm_price_packages", gmPricePackages);
    builder.gmPriceCacheSwitch = gmPriceCacheSwitch;
    builder.enableQuickAppCheck = enableQuickAppCheck;
    builder.quickAppSchemes = Internal.copyOf("quick_app_schemes", quickAppSchemes);
    builder.quickAppCollectionRatio = quickAppCollectionRatio;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  /**
   * The instanceof test also rejects null. Unknown fields are compared first and each scalar
   * null-safely through Internal.equals; the lists use List.equals directly because the
   * constructor never lets them be null. Two messages with the same known values but different
   * unrecognized tags are unequal.
   */
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof AndroidConfig)) return false;
    AndroidConfig o = (AndroidConfig) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(reportLog, o.reportLog)
        && Internal.equals(disableUpOaid, o.disableUpOaid)
        && Internal.equals(enablePermission, o.enablePermission)
        && Internal.equals(enableReportCrash, o.enableReportCrash)
        && Internal.equals(oaidApiIsDisable, o.oaidApiIsDisable)
        && Internal.equals(disableBootMark, o.disableBootMark)
        && Internal.equals(enableRewardNdk, o.enableRewardNdk)
        && Internal.equals(enableNdkCrash, o.enableNdkCrash)
        && Internal.equals(initSyncTimeout, o.initSyncTimeout)
        && Internal.equals(gmPricePercent, o.gmPricePercent)
        && gmPricePackages.equals(o.gmPricePackages)
        && Internal.equals(gmPriceCacheSwitch, o.gmPriceCacheSwitch)
        && Internal.equals(enableQuickAppCheck, o.enableQuickAppCheck)
        && quickAppSchemes.equals(o.quickAppSchemes)
        && Internal.equals(quickAppCollectionRatio, o.quickAppCollectionRatio);
  }

  /**
   * Caches the result in the inherited hashCode field, where 0 means not yet computed, so a result
   * that happens to be 0 is recomputed on every call. Each step multiplies by 37 and adds the next
   * field's hash, null counting as 0, e.g. unknown-field hash h and reportLog 1 give h*37+1 after
   * the first step.
   */
  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (reportLog != null ? reportLog.hashCode() : 0);
      result = result * 37 + (disableUpOaid != null ? disableUpOaid.hashCode() : 0);
      result = result * 37 + (enablePermission != null ? enablePermission.hashCode() : 0);
      result = result * 37 + (enableReportCrash != null ? enableReportCrash.hashCode() : 0);
      result = result * 37 + (oaidApiIsDisable != null ? oaidApiIsDisable.hashCode() : 0);
      result = result * 37 + (disableBootMark != null ? disableBootMark.hashCode() : 0);
      result = result * 37 + (enableRewardNdk != null ? enableRewardNdk.hashCode() : 0);
      result = result * 37 + (enableNdkCrash != null ? enableNdkCrash.hashCode() : 0);
      result = result * 37 + (initSyncTimeout != null ? initSyncTimeout.hashCode() : 0);
      result = result * 37 + (gmPricePercent != null ? gmPricePercent.hashCode() : 0);
      result = result * 37 + gmPricePackages.hashCode();
      result = result * 37 + (gmPriceCacheSwitch != null ? gmPriceCacheSwitch.hashCode() : 0);
      result = result * 37 + (enableQuickAppCheck != null ? enableQuickAppCheck.hashCode() : 0);
      result = result * 37 + quickAppSchemes.hashCode();
      result = result * 37 + (quickAppCollectionRatio != null ? quickAppCollectionRatio.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  /**
   * Prefixes every present field with ", " and skips null scalars and empty lists, then hands the
   * text to StringBuilderReplacer with offsets 0 and 2, the prefix "Android{" and a closing '}'.
   * Unknown fields are never printed, and entries follow declaration order, so
   * enable_quick_app_check comes before quick_app_schemes.
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (reportLog != null) builder.append(", report_log=").append(reportLog);
    if (disableUpOaid != null) builder.append(", disable_up_oaid=").append(disableUpOaid);
    if (enablePermission != null) builder.append(", enable_permission=").append(enablePermission);
    if (enableReportCrash != null) builder.append(", enable_report_crash=").append(enableReportCrash);
    if (oaidApiIsDisable != null) builder.append(", oaid_api_is_disable=").append(oaidApiIsDisable);
    if (disableBootMark != null) builder.append(", disable_boot_mark=").append(disableBootMark);
    if (enableRewardNdk != null) builder.append(", enable_reward_ndk=").append(enableRewardNdk);
    if (enableNdkCrash != null) builder.append(", enable_ndk_crash=").append(enableNdkCrash);
    if (initSyncTimeout != null) builder.append(", init_sync_timeout=").append(initSyncTimeout);
    if (gmPricePercent != null) builder.append(", gm_price_percent=").append(gmPricePercent);
    if (!gmPricePackages.isEmpty()) builder.append(", gm_price_packages=").append(gmPricePackages);
    if (gmPriceCacheSwitch != null) builder.append(", gm_price_cache_switch=").append(gmPriceCacheSwitch);
    if (enableQuickAppCheck != null) builder.append(", enable_quick_app_check=").append(enableQuickAppCheck);
    if (!quickAppSchemes.isEmpty()) builder.append(", quick_app_schemes=").append(quickAppSchemes);
    if (quickAppCollectionRatio != null) builder.append(", quick_app_collection_ratio=").append(quickAppCollectionRatio);
    return StringBuilderReplacer.replaceAndAppend(builder, 0, 2, "Android{", '}');
  }

  /**
   * Mutable holder whose public fields start at the DEFAULT_ values and empty lists; setters
   * return this for chaining, and build() snapshots the current state into an immutable message.
   */
  public static final class Builder extends Message.Builder<AndroidConfig, Builder> {
    public Integer reportLog;

    public Integer disableUpOaid;

    public Boolean enablePermission;

    public Boolean enableReportCrash;

    public Boolean oaidApiIsDisable;

    public Boolean disableBootMark;

    public Boolean enableRewardNdk;

    public Boolean enableNdkCrash;

    public Integer initSyncTimeout;

    public Integer gmPricePercent;

    public List<String> gmPricePackages;

    public Integer gmPriceCacheSwitch;

    public Boolean enableQuickAppCheck;

    public List<String> quickAppSchemes;

    public Integer quickAppCollectionRatio;

    /**
     * Presets all 13 scalars to their DEFAULT_ values and both lists to empty mutable lists, so
     * decode can call add on the lists directly and unset tags end as defaults rather than null.
     */
    public Builder() {
      reportLog = DEFAULT_REPORT_LOG;
      enablePermission = DEFAULT_ENABLE_PERMISSION;
      enableReportCrash = DEFAULT_ENABLE_REPORT_CRASH;
      oaidApiIsDisable = DEFAULT_OAID_API_IS_DISABLE;
      disableBootMark = DEFAULT_DISABLE_BOOT_MARK;
      enableRewardNdk = DEFAULT_ENABLE_REWARD_NDK;
      enableNdkCrash = DEFAULT_ENABLE_NDK_CRASH;
      initSyncTimeout = DEFAULT_INIT_SYNC_TIMEOUT;
      gmPricePercent = DEFAULT_GM_PRICE_PERCENT;
      gmPricePackages = Internal.newMutableList();
      disableUpOaid = DEFAULT_DISABLE_UP_OAID;
      gmPriceCacheSwitch = DEFAULT_GM_PRICE_CACHE_SWITCH;
      quickAppSchemes = Internal.newMutableList();
      quickAppCollectionRatio = DEFAULT_QUICK_APP_COLLECTION_RATIO;
      enableQuickAppCheck = DEFAULT_ENABLE_QUICK_APP_CHECK;
    }

    /**
     * Setters store the value as given and return the builder; passing null overrides the default,
     * so the encoder then omits that tag.
     */
    public Builder reportLog(Integer reportLog) {
      this.reportLog = reportLog;
      return this;
    }

    public Builder disableUpOaid(Integer disableUpOaid) {
      this.disableUpOaid = disableUpOaid;
      return this;
    }

    public Builder enablePermission(Boolean enablePermission) {
      this.enablePermission = enablePermission;
      return this;
    }

    public Builder enableReportCrash(Boolean enableReportCrash) {
      this.enableReportCrash = enableReportCrash;
      return this;
    }

    public Builder oaidApiIsDisable(Boolean oaidApiIsDisable) {
      this.oaidApiIsDisable = oaidApiIsDisable;
      return this;
    }

    public Builder disableBootMark(Boolean disableBootMark) {
      this.disableBootMark = disableBootMark;
      return this;
    }

    public Builder enableRewardNdk(Boolean enableRewardNdk) {
      this.enableRewardNdk = enableRewardNdk;
      return this;
    }

    /**
     * ndk崩溃监控开关
     */
    public Builder enableNdkCrash(Boolean enableNdkCrash) {
      this.enableNdkCrash = enableNdkCrash;
      return this;
    }

    public Builder initSyncTimeout(Integer initSyncTimeout) {
      this.initSyncTimeout = initSyncTimeout;
      return this;
    }

    public Builder gmPricePercent(Integer gmPricePercent) {
      this.gmPricePercent = gmPricePercent;
      return this;
    }

    /**
     * GM渠道的包名
     */
    public Builder gmPricePackages(List<String> gmPricePackages) {
      // Internal.checkElementsNotNull rejects a null list or a null element before storing. The
      // list is kept by reference until build() copies it, so the caller's edits made before build
      // are included.
      Internal.checkElementsNotNull(gmPricePackages);
      this.gmPricePackages = gmPricePackages;
      return this;
    }

    public Builder gmPriceCacheSwitch(Integer gmPriceCacheSwitch) {
      this.gmPriceCacheSwitch = gmPriceCacheSwitch;
      return this;
    }

    /**
     * 是否启用快应用检测
     */
    public Builder enableQuickAppCheck(Boolean enableQuickAppCheck) {
      this.enableQuickAppCheck = enableQuickAppCheck;
      return this;
    }

    /**
     * 快应用scheme列表
     */
    public Builder quickAppSchemes(List<String> quickAppSchemes) {
      // Applies the same null checks and by-reference storage as gmPricePackages.
      Internal.checkElementsNotNull(quickAppSchemes);
      this.quickAppSchemes = quickAppSchemes;
      return this;
    }

    /**
     * 快应用数采占比
     */
    public Builder quickAppCollectionRatio(Integer quickAppCollectionRatio) {
      this.quickAppCollectionRatio = quickAppCollectionRatio;
      return this;
    }

    /**
     * Passes the builder's values and the unknown fields collected through addUnknownField to the
     * full constructor, which makes the immutable list copies.
     */
    @Override
    public AndroidConfig build() {
      return new AndroidConfig(reportLog, disableUpOaid, enablePermission, enableReportCrash, oaidApiIsDisable, disableBootMark, enableRewardNdk, enableNdkCrash, initSyncTimeout, gmPricePercent, gmPricePackages, gmPriceCacheSwitch, enableQuickAppCheck, quickAppSchemes, quickAppCollectionRatio, super.buildUnknownFields());
    }
  }

  /**
   * Sizes, encodes, decodes and redacts AndroidConfig. LENGTH_DELIMITED tells the framework that
   * an embedded AndroidConfig is written as a length prefix followed by its bytes.
   */
  public static final class ProtoAdapter_AndroidConfig extends ProtoAdapter<AndroidConfig> {
    public ProtoAdapter_AndroidConfig() {
      super(FieldEncoding.LENGTH_DELIMITED, AndroidConfig.class);
    }

    /**
     * Sums the tagged size of every field plus the raw unknown-field bytes; null fields add 0 and
     * each list element counts on its own. This total must stay in step with encode, or the length
     * prefix written for an enclosing message will be wrong.
     */
    @Override
    public int encodedSize(AndroidConfig value) {
      return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.reportLog)
          + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.disableUpOaid)
          + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.enablePermission)
          + ProtoAdapter.BOOL.encodedSizeWithTag(4, value.enableReportCrash)
          + ProtoAdapter.BOOL.encodedSizeWithTag(5, value.oaidApiIsDisable)
          + ProtoAdapter.BOOL.encodedSizeWithTag(6, value.disableBootMark)
          + ProtoAdapter.BOOL.encodedSizeWithTag(7, value.enableRewardNdk)
          + ProtoAdapter.BOOL.encodedSizeWithTag(8, value.enableNdkCrash)
          + ProtoAdapter.UINT32.encodedSizeWithTag(9, value.initSyncTimeout)
          + ProtoAdapter.UINT32.encodedSizeWithTag(10, value.gmPricePercent)
          + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(11, value.gmPricePackages)
          + ProtoAdapter.UINT32.encodedSizeWithTag(12, value.gmPriceCacheSwitch)
          + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(13, value.quickAppSchemes)
          + ProtoAdapter.BOOL.encodedSizeWithTag(14, value.enableQuickAppCheck)
          + ProtoAdapter.UINT32.encodedSizeWithTag(15, value.quickAppCollectionRatio)
          + value.unknownFields().size();
    }

    /**
     * Writes fields in ascending tag order, so tag 13 (quickAppSchemes) comes before tag 14
     * (enableQuickAppCheck) even though the class declares them the other way round. Each list
     * element becomes its own tag-11 or tag-13 record, and the stored unknown-field bytes go last.
     */
    @Override
    public void encode(ProtoWriter writer, AndroidConfig value) throws IOException {
      ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.reportLog);
      ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.disableUpOaid);
      ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.enablePermission);
      ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.enableReportCrash);
      ProtoAdapter.BOOL.encodeWithTag(writer, 5, value.oaidApiIsDisable);
      ProtoAdapter.BOOL.encodeWithTag(writer, 6, value.disableBootMark);
      ProtoAdapter.BOOL.encodeWithTag(writer, 7, value.enableRewardNdk);
      ProtoAdapter.BOOL.encodeWithTag(writer, 8, value.enableNdkCrash);
      ProtoAdapter.UINT32.encodeWithTag(writer, 9, value.initSyncTimeout);
      ProtoAdapter.UINT32.encodeWithTag(writer, 10, value.gmPricePercent);
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 11, value.gmPricePackages);
      ProtoAdapter.UINT32.encodeWithTag(writer, 12, value.gmPriceCacheSwitch);
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 13, value.quickAppSchemes);
      ProtoAdapter.BOOL.encodeWithTag(writer, 14, value.enableQuickAppCheck);
      ProtoAdapter.UINT32.encodeWithTag(writer, 15, value.quickAppCollectionRatio);
      writer.writeBytes(value.unknownFields());
    }

    /**
     * Reads tag by tag until nextTag returns -1 at the end of this message, and the beginMessage
     * token must be handed back to endMessage to close the nested scope. A repeated scalar tag
     * keeps its last value, e.g. tag 9 read as 500 then 3000 leaves 3000, while tags 11 and 13
     * append one string per occurrence.
     */
    @Override
    public AndroidConfig decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.reportLog(ProtoAdapter.UINT32.decode(reader)); break;
          case 2: builder.disableUpOaid(ProtoAdapter.UINT32.decode(reader)); break;
          case 3: builder.enablePermission(ProtoAdapter.BOOL.decode(reader)); break;
          case 4: builder.enableReportCrash(ProtoAdapter.BOOL.decode(reader)); break;
          case 5: builder.oaidApiIsDisable(ProtoAdapter.BOOL.decode(reader)); break;
          case 6: builder.disableBootMark(ProtoAdapter.BOOL.decode(reader)); break;
          case 7: builder.enableRewardNdk(ProtoAdapter.BOOL.decode(reader)); break;
          case 8: builder.enableNdkCrash(ProtoAdapter.BOOL.decode(reader)); break;
          case 9: builder.initSyncTimeout(ProtoAdapter.UINT32.decode(reader)); break;
          case 10: builder.gmPricePercent(ProtoAdapter.UINT32.decode(reader)); break;
          // An input without tag 11 leaves the empty list from the Builder constructor, never
          // null.
          case 11: builder.gmPricePackages.add(ProtoAdapter.STRING.decode(reader)); break;
          case 12: builder.gmPriceCacheSwitch(ProtoAdapter.UINT32.decode(reader)); break;
          case 13: builder.quickAppSchemes.add(ProtoAdapter.STRING.decode(reader)); break;
          case 14: builder.enableQuickAppCheck(ProtoAdapter.BOOL.decode(reader)); break;
          case 15: builder.quickAppCollectionRatio(ProtoAdapter.UINT32.decode(reader)); break;
          // Unrecognized tags are read in their raw wire encoding and stored as unknown fields, so
          // re-encoding reproduces them instead of dropping them.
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

    /**
     * Keeps every known field and strips only the unknown fields, because no field here is marked
     * for redaction; the result is a new message built through newBuilder.
     */
    @Override
    public AndroidConfig redact(AndroidConfig value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}

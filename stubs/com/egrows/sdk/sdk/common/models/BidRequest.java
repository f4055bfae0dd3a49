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
import java.util.List;
import java.util.Map;

import okio.ByteString;

/**
 * The common body of strategy and header-bidding requests.
 * Wire message; absent fields are null, lists and maps are never null. Tags:
 * 1 app, 2 device, 3 user, 4 slots, 5 strategy_req, 6 privacy, 7 network, 8 wx_program_req, 9
 * ext_options, 10 options, 11 disable_mediation, 12 header_bidding, 13 hbs.
 */
public final class BidRequest extends AndroidMessage<BidRequest, BidRequest.Builder> {
    private static final long serialVersionUID = 0L;
    public static final ProtoAdapter<BidRequest> ADAPTER = new BidRequestAdapter();
    public static final Parcelable.Creator<BidRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

    @WireField(tag = 1, adapter = "com.egrows.sdk.sdk.common.models.App#ADAPTER")
    public final App app;

    @WireField(tag = 2, adapter = "com.egrows.sdk.sdk.common.models.Device#ADAPTER")
    public final Device device;

    @WireField(tag = 3, adapter = "com.egrows.sdk.sdk.common.models.User#ADAPTER")
    public final User user;

    @WireField(tag = 4, adapter = "com.egrows.sdk.sdk.common.models.AdSlot#ADAPTER", label = WireField.Label.REPEATED)
    public final List<AdSlot> slots;

    @WireField(tag = 5, adapter = "com.egrows.sdk.sdk.common.models.StrategyReq#ADAPTER")
    public final StrategyReq strategy_req;

    @WireField(tag = 6, adapter = "com.egrows.sdk.sdk.common.models.Privacy#ADAPTER")
    public final Privacy privacy;

    @WireField(tag = 7, adapter = "com.egrows.sdk.sdk.common.models.Network#ADAPTER")
    public final Network network;

    @WireField(tag = 8, adapter = "com.egrows.sdk.sdk.common.models.WXProgramReq#ADAPTER")
    public final WXProgramReq wx_program_req;

    @WireField(tag = 9, keyAdapter = "com.squareup.wire.ProtoAdapter#STRING", adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final Map<String, String> ext_options;

    @WireField(tag = 10, keyAdapter = "com.squareup.wire.ProtoAdapter#STRING", adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final Map<String, String> options;

    @WireField(tag = 11, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean disable_mediation;

    @WireField(tag = 12, adapter = "com.egrows.sdk.sdk.common.models.HeaderBidding#ADAPTER")
    public final HeaderBidding header_bidding;

    @WireField(tag = 13, adapter = "com.egrows.sdk.sdk.common.models.HeaderBidding#ADAPTER", label = WireField.Label.REPEATED)
    public final List<HeaderBidding> hbs;

    public BidRequest(App app, Device device, User user, List<AdSlot> slots, StrategyReq strategy_req, Privacy privacy, Network network, WXProgramReq wx_program_req, Map<String, String> ext_options, Map<String, String> options, Boolean disable_mediation, HeaderBidding header_bidding, List<HeaderBidding> hbs, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.app = app;
        this.device = device;
        this.user = user;
        this.slots = Internal.immutableCopyOf("slots", slots);
        this.strategy_req = strategy_req;
        this.privacy = privacy;
        this.network = network;
        this.wx_program_req = wx_program_req;
        this.ext_options = Internal.immutableCopyOf("ext_options", ext_options);
        this.options = Internal.immutableCopyOf("options", options);
        this.disable_mediation = disable_mediation;
        this.header_bidding = header_bidding;
        this.hbs = Internal.immutableCopyOf("hbs", hbs);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.app = app;
        builder.device = device;
        builder.user = user;
        builder.slots = Internal.copyOf("slots", slots);
        builder.strategy_req = strategy_req;
        builder.privacy = privacy;
        builder.network = network;
        builder.wx_program_req = wx_program_req;
        builder.ext_options = Internal.copyOf("ext_options", ext_options);
        builder.options = Internal.copyOf("options", options);
        builder.disable_mediation = disable_mediation;
        builder.header_bidding = header_bidding;
        builder.hbs = Internal.copyOf("hbs", hbs);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof BidRequest)) {
            return false;
        }
        BidRequest o = (BidRequest) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(app, o.app)
                && Internal.equals(device, o.device)
                && Internal.equals(user, o.user)
                && slots.equals(o.slots)
                && Internal.equals(strategy_req, o.strategy_req)
                && Internal.equals(privacy, o.privacy)
                && Internal.equals(network, o.network)
                && Internal.equals(wx_program_req, o.wx_program_req)
                && ext_options.equals(o.ext_options)
                && options.equals(o.options)
                && Internal.equals(disable_mediation, o.disable_mediation)
                && Internal.equals(header_bidding, o.header_bidding)
                && hbs.equals(o.hbs);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (app != null ? app.hashCode() : 0);
            result = result * 37 + (device != null ? device.hashCode() : 0);
            result = result * 37 + (user != null ? user.hashCode() : 0);
            result = result * 37 + slots.hashCode();
            result = result * 37 + (strategy_req != null ? strategy_req.hashCode() : 0);
            result = result * 37 + (privacy != null ? privacy.hashCode() : 0);
            result = result * 37 + (network != null ? network.hashCode() : 0);
            result = result * 37 + (wx_program_req != null ? wx_program_req.hashCode() : 0);
            result = result * 37 + ext_options.hashCode();
            result = result * 37 + options.hashCode();
            result = result * 37 + (disable_mediation != null ? disable_mediation.hashCode() : 0);
            result = result * 37 + (header_bidding != null ? header_bidding.hashCode() : 0);
            result = result * 37 + hbs.hashCode();
            super.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (app != null) {
            builder.append(", app=").append(app);
        }
        if (device != null) {
            builder.append(", device=").append(device);
        }
        if (user != null) {
            builder.append(", user=").append(user);
        }
        if (!slots.isEmpty()) {
            builder.append(", slots=").append(slots);
        }
        if (strategy_req != null) {
            builder.append(", strategy_req=").append(strategy_req);
        }
        if (privacy != null) {
            builder.append(", privacy=").append(privacy);
        }
        if (network != null) {
            builder.append(", network=").append(network);
        }
        if (wx_program_req != null) {
            builder.append(", wx_program_req=").append(wx_program_req);
        }
        if (!ext_options.isEmpty()) {
            builder.append(", ext_options=").append(ext_options);
        }
        if (!options.isEmpty()) {
            builder.append(", options=").append(options);
        }
        if (disable_mediation != null) {
            builder.append(", disable_mediation=").append(disable_mediation);
        }
        if (header_bidding != null) {
            builder.append(", header_bidding=").append(header_bidding);
        }
        if (!hbs.isEmpty()) {
            builder.append(", hbs=").append(hbs);
        }
        return builder.replace(0, 2, "BidRequest{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<BidRequest, Builder> {
        public App app;
        public Device device;
        public User user;
        public List<AdSlot> slots = Internal.newMutableList();
        public StrategyReq strategy_req;
        public Privacy privacy;
        public Network network;
        public WXProgramReq wx_program_req;
        public Map<String, String> ext_options = Internal.newMutableMap();
        public Map<String, String> options = Internal.newMutableMap();
        public Boolean disable_mediation;
        public HeaderBidding header_bidding;
        public List<HeaderBidding> hbs = Internal.newMutableList();

        public Builder app(App app) {
            this.app = app;
            return this;
        }

        public Builder device(Device device) {
            this.device = device;
            return this;
        }

        public Builder user(User user) {
            this.user = user;
            return this;
        }

        public Builder slots(List<AdSlot> slots) {
            Internal.checkElementsNotNull(slots);
            this.slots = slots;
            return this;
        }

        public Builder strategy_req(StrategyReq strategy_req) {
            this.strategy_req = strategy_req;
            return this;
        }

        public Builder privacy(Privacy privacy) {
            this.privacy = privacy;
            return this;
        }

        public Builder network(Network network) {
            this.network = network;
            return this;
        }

        public Builder wx_program_req(WXProgramReq wx_program_req) {
            this.wx_program_req = wx_program_req;
            return this;
        }

        public Builder ext_options(Map<String, String> ext_options) {
            Internal.checkElementsNotNull(ext_options);
            this.ext_options = ext_options;
            return this;
        }

        public Builder options(Map<String, String> options) {
            Internal.checkElementsNotNull(options);
            this.options = options;
            return this;
        }

        public Builder disable_mediation(Boolean disable_mediation) {
            this.disable_mediation = disable_mediation;
            return this;
        }

        public Builder header_bidding(HeaderBidding header_bidding) {
            this.header_bidding = header_bidding;
            return this;
        }

        public Builder hbs(List<HeaderBidding> hbs) {
            Internal.checkElementsNotNull(hbs);
            this.hbs = hbs;
            return this;
        }

        @Override
        public BidRequest build() {
            return new BidRequest(app, device, user, slots, strategy_req, privacy, network, wx_program_req, ext_options, options, disable_mediation, header_bidding, hbs, super.buildUnknownFields());
        }
    }

    private static final class BidRequestAdapter extends ProtoAdapter<BidRequest> {
        private final ProtoAdapter<Map<String, String>> ext_optionsAdapter =
                ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING);
        private final ProtoAdapter<Map<String, String>> optionsAdapter =
                ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING);

        BidRequestAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, BidRequest.class);
        }

        @Override
        public int encodedSize(BidRequest value) {
            return App.ADAPTER.encodedSizeWithTag(1, value.app)
                    + Device.ADAPTER.encodedSizeWithTag(2, value.device)
                    + User.ADAPTER.encodedSizeWithTag(3, value.user)
                    + AdSlot.ADAPTER.asRepeated().encodedSizeWithTag(4, value.slots)
                    + StrategyReq.ADAPTER.encodedSizeWithTag(5, value.strategy_req)
                    + Privacy.ADAPTER.encodedSizeWithTag(6, value.privacy)
                    + Network.ADAPTER.encodedSizeWithTag(7, value.network)
                    + WXProgramReq.ADAPTER.encodedSizeWithTag(8, value.wx_program_req)
                    + ext_optionsAdapter.encodedSizeWithTag(9, value.ext_options)
                    + optionsAdapter.encodedSizeWithTag(10, value.options)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(11, value.disable_mediation)
                    + HeaderBidding.ADAPTER.encodedSizeWithTag(12, value.header_bidding)
                    + HeaderBidding.ADAPTER.asRepeated().encodedSizeWithTag(13, value.hbs)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, BidRequest value) throws IOException {
            App.ADAPTER.encodeWithTag(writer, 1, value.app);
            Device.ADAPTER.encodeWithTag(writer, 2, value.device);
            User.ADAPTER.encodeWithTag(writer, 3, value.user);
            AdSlot.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.slots);
            StrategyReq.ADAPTER.encodeWithTag(writer, 5, value.strategy_req);
            Privacy.ADAPTER.encodeWithTag(writer, 6, value.privacy);
            Network.ADAPTER.encodeWithTag(writer, 7, value.network);
            WXProgramReq.ADAPTER.encodeWithTag(writer, 8, value.wx_program_req);
            ext_optionsAdapter.encodeWithTag(writer, 9, value.ext_options);
            optionsAdapter.encodeWithTag(writer, 10, value.options);
            ProtoAdapter.BOOL.encodeWithTag(writer, 11, value.disable_mediation);
            HeaderBidding.ADAPTER.encodeWithTag(writer, 12, value.header_bidding);
            HeaderBidding.ADAPTER.asRepeated().encodeWithTag(writer, 13, value.hbs);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public BidRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.app(App.ADAPTER.decode(reader));
                        break;
                    case 2:
                        builder.device(Device.ADAPTER.decode(reader));
                        break;
                    case 3:
                        builder.user(User.ADAPTER.decode(reader));
                        break;
                    case 4:
                        builder.slots.add(AdSlot.ADAPTER.decode(reader));
                        break;
                    case 5:
                        builder.strategy_req(StrategyReq.ADAPTER.decode(reader));
                        break;
                    case 6:
                        builder.privacy(Privacy.ADAPTER.decode(reader));
                        break;
                    case 7:
                        builder.network(Network.ADAPTER.decode(reader));
                        break;
                    case 8:
                        builder.wx_program_req(WXProgramReq.ADAPTER.decode(reader));
                        break;
                    case 9:
                        builder.ext_options.putAll(ext_optionsAdapter.decode(reader));
                        break;
                    case 10:
                        builder.options.putAll(optionsAdapter.decode(reader));
                        break;
                    case 11:
                        builder.disable_mediation(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 12:
                        builder.header_bidding(HeaderBidding.ADAPTER.decode(reader));
                        break;
                    case 13:
                        builder.hbs.add(HeaderBidding.ADAPTER.decode(reader));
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

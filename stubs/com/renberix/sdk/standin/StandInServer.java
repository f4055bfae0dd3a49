/*
 * A plain stand-in ad service: a small local mediation server for the host example, on 127.0.0.1.
 * It answers the EEA check, the config fetch, and the strategy and header-bidding POSTs with
 * waterfalls built from a placements file, and records every other request (tracking, notices,
 * reward callbacks, events, crashes, uploads) in `records` for the example to print. It reads the
 * requests the way the core writes them, with the project's own AES, zlib and Wire classes.
 *
 * Placements file, one entry a line ('#' starts a comment):
 *   placement <id> [concurrent=<sources loading at once, 1>] [load_timeout=<s>] [bidding_timeout=<ms>] [expire=<s>]
 *             [day=<cap>] [hour=<cap>] [secs=<min seconds between>] [autoload=1 (load the next ad when one is shown)] [rates=<currency>:<rate>,... (CNY:1)]
 *             [report_image=1 (screenshots of its shown ads asked for)] [track_fail=1 (its tracking URL fails once)]
 *             [privacy=1 (templates show a privacy link to this server's /privacy page)]
 *             [refresh=<banner refresh interval s; 0: the core's default, below 0: off>]
 *             [notify=1 (client bidders are told the auction's result)]
 *   channel <network id> [class=<adapter class>] [init=<init proxy class>] [price=<ecpm>]
 *           [bidding=waterfall|c2s|s2s] [floor=<bid floor>] [render=<render type>] [template=<native template id>]
 *           [subtype=<network ad type>] [day=<cap>] [hour=<cap>] [secs=<min seconds between>]
 *           [ownview=1 (a native ad in another slot: the app's own view)] [custom=0 (a built-in network: the core looks up its own adapter classes)] [timeout=<load timeout s, 5>] [fail=1|show (the load fails|the show fails)]
 *           [autoclose=<s> (the core's auto closer finishes the ad's activity after s seconds unclicked, or on return
 *           after a click; the stand-in network then shows an interstitial in an Activity, not a Dialog)]
 * A channel belongs to the placement above it; the waterfall keeps the file's order.
 * The line "eea 1" makes the EEA check answer "in the EEA or unknown" (GDPR region); the line
 * "load_interval <s>" puts that minimum time between two loads of a placement into the SDK config.
 */
package com.renberix.sdk.standin;

import com.egrows.sdk.sdk.common.utils.AESUtil;
import com.renberix.sdk.core.AdnConfigBundle;
import com.renberix.sdk.core.AndroidConfig;
import com.renberix.sdk.core.BidStrategy;
import com.renberix.sdk.core.CommonConfig;
import com.renberix.sdk.core.MaterialInspectionSdkConfig;
import com.renberix.sdk.core.MediationApp;
import com.renberix.sdk.core.MediationChannel;
import com.renberix.sdk.core.MediationElement;
import com.renberix.sdk.core.NetworkHelper;
import com.renberix.sdk.core.PlacementConfig;
import com.renberix.sdk.core.StrategyRequest;
import com.renberix.sdk.core.Waterfall;
import com.renberix.sdk.core.WaterfallRequest;
import com.renberix.sdk.core.WaterfallResponse;
import com.renberix.sdk.core.XorStringDecoder;
import com.renberix.sdk.core.ZlibCodec;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

import javax.imageio.ImageIO;

public final class StandInServer {

    /** Paths under the base URL (PrivacyManager.baseUrl, the config manager's one endpoint setting). */
    public static final String EEA_PATH = "/eea";
    public static final String CONFIG_PATH = "/config";
    public static final String STRATEGY_PATH = "/strategy";
    public static final String BIDDING_PATH = "/bidding";
    public static final String UPLOAD_PATH = "/upload";

    /** One line per request the server saw, for the example to print. */
    public final BlockingQueue<String> records = new LinkedBlockingQueue<>();

    private final Map<String, Placement> placements;
    /** Tracking URLs that have failed once (track_fail): the next request to one succeeds. */
    private final java.util.Set<String> failedTracks = java.util.concurrent.ConcurrentHashMap.newKeySet();
    /** The EEA check's answer (placements-file line "eea 1"). */
    public volatile boolean inEea;
    /** The SDK config's load interval in seconds (placements-file line "load_interval <s>"). */
    public volatile int loadInterval;
    private final HttpServer server;
    private final String baseUrl;

    private StandInServer(int port, Map<String, Placement> placements) throws IOException {
        this.placements = placements;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Starts the server on the port (0: any free port) with the placements file given. */
    public static StandInServer start(int port, String placementsFile) throws IOException {
        StandInServer server = new StandInServer(port, readPlacements(placementsFile));
        server.inEea = Files.readAllLines(Paths.get(placementsFile), StandardCharsets.UTF_8).stream()
                .anyMatch(line -> line.replaceAll("#.*", "").trim().matches("eea\\s+1"));
        for (String line : Files.readAllLines(Paths.get(placementsFile), StandardCharsets.UTF_8)) {
            if (line.replaceAll("#.*", "").trim().matches("load_interval\\s+\\d+")) {
                server.loadInterval = Integer.parseInt(line.replaceAll("#.*", "").trim().split("\\s+")[1]);
            }
        }
        return server;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        byte[] body = readAll(exchange.getRequestBody());
        int status = 200;
        byte[] reply = new byte[0];
        try {
            if (path.endsWith(EEA_PATH)) {
                records.add("EEA check");
                reply = ("{\"is_request_in_eea_or_unknown\": " + inEea + "}").getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
            } else if (path.endsWith(CONFIG_PATH)) {
                records.add("config fetch: " + query);
                reply = config().encode();
            } else if (path.endsWith(STRATEGY_PATH)) {
                StrategyRequest request = StrategyRequest.ADAPTER.decode(plain(exchange, body, NetworkHelper.decodeKey()));
                String placementId = request.bidRequest.slots.get(0).adslot_id;
                records.add("strategy request: placement " + placementId + ", request_type " + request.requestType
                        + (request.bidRequest.device.did.imei != null ? ", imei " + request.bidRequest.device.did.imei : "")
                        + (request.slotGroup.isEmpty() ? "" : ", slot_group " + new TreeMap<>(request.slotGroup))
                        + customInfo(new JSONObject(request.bidRequest.ext_options)));
                reply = waterfallResponse(placementId, false).encode();
            } else if (path.endsWith(BIDDING_PATH)) {
                WaterfallRequest request = WaterfallRequest.ADAPTER.decode(plain(exchange, body, NetworkHelper.decodeKey()));
                String placementId = request.bidRequest.slots.get(0).adslot_id;
                records.add("header-bidding request: placement " + placementId + ", "
                        + request.bidRequest.hbs.size() + " bidder token(s)");
                reply = waterfallResponse(placementId, true).encode();
            } else if (path.equals("/reward")) {
                // The server-side reward callback, encrypted with the key RewardCallbackRequest.encrypt uses.
                JSONObject reward = new JSONObject(new String(plain(exchange, body, "YOUR_AES_KEY_16B"), StandardCharsets.UTF_8));
                records.add("reward callback: placement " + reward.optString("placementId") + ", networkAdType "
                        + reward.optString("networkAdType") + ", thirdTransId " + reward.optString("thirdTransId"));
            } else if (path.equals("/image.png")) {
                reply = image();
                exchange.getResponseHeaders().set("Content-Type", "image/png");
            } else if (path.endsWith(UPLOAD_PATH)) {
                JSONArray uploads = new JSONArray(new String(plain(exchange, body, XorStringDecoder.decode()), StandardCharsets.UTF_8));
                records.add("upload: " + uploads.length() + " screenshot record(s)");
                status = 202;
            } else if (path.equals("/track") && query.contains("fail=1") && failedTracks.add(query)) {
                records.add("GET /track?" + query + " -> 500");
                status = 500;
                reply = "failed once".getBytes(StandardCharsets.UTF_8);
            } else {
                records.add(exchange.getRequestMethod() + " " + path + (query != null ? "?" + query : "")
                        + describe(exchange, body));
            }
        } catch (Exception e) {
            records.add("bad request to " + path + ": " + e);
            status = 400;
        }
        exchange.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    /** Undoes what the core did to a body: AES (when it sent a nonce header), then zlib ("cp: 1"). */
    private static byte[] plain(HttpExchange exchange, byte[] body, String key) throws Exception {
        if (body.length > 0 && exchange.getRequestHeaders().getFirst("agn") != null) {
            body = AESUtil.Decrypt(body, key);
        }
        if (body.length > 0 && "1".equals(exchange.getRequestHeaders().getFirst("cp"))) {
            body = ZlibCodec.decompress(body);
        }
        return body;
    }

    /** For recorded requests: the event names of a JSON body, or else its size. */
    private static String describe(HttpExchange exchange, byte[] body) {
        if (body.length == 0) {
            return "";
        }
        try {
            byte[] text = "1".equals(exchange.getRequestHeaders().getFirst("cp")) ? ZlibCodec.decompress(body) : body;
            String json = new String(text, StandardCharsets.UTF_8).trim();
            JSONArray events = json.startsWith("[") ? new JSONArray(json) : new JSONArray().put(new JSONObject(json));
            List<String> names = new ArrayList<>();
            for (int i = 0; i < events.length(); i++) {
                JSONObject event = events.getJSONObject(i);
                names.add(event.optString("category", event.optString("ac_type", "?"))
                        + (event.optString("scene_id").isEmpty() ? "" : " scene " + event.optString("scene_id"))
                        + (event.optString("ac_type").equals("613") ? " tracking result " + event.optString("is_success") : "")
                        + filterDetails(event));
            }
            return " events " + names;
        } catch (Exception notJson) {
            return " (" + body.length + " bytes)";
        }
    }

    /**
     * What an event carries of the job's filters and custom groups: the filter rule that skipped a
     * source, the load rejections counted before a strategy request, the custom info.
     */
    private static String filterDetails(JSONObject event) {
        StringBuilder details = new StringBuilder();
        JSONObject options = event.optJSONObject("options");
        if (options != null && options.has("filter_rule")) {
            details.append(" filter_rule ").append(options.optString("filter_rule"));
        }
        for (String key : new String[]{"init_filters", "pldempty_filters", "gdpr_filters", "interval_filters", "loading_filters"}) {
            if (!event.optString(key, "0").equals("0")) {
                details.append(' ').append(key).append(' ').append(event.optString(key));
            }
        }
        try {
            details.append(customInfo(new JSONObject(event.optString("custom_info", "{}"))));
        } catch (Exception notJson) {
            details.append(", custom_info ").append(event.optString("custom_info"));
        }
        if (event.has("ad_position_custom_info")) {
            details.append(", ad_position_custom_info ").append(event.optString("ad_position_custom_info"));
        }
        return details.toString();
    }

    /** The custom keys of custom info (the app's group, not the fixed keys the core adds), if any. */
    private static String customInfo(JSONObject info) {
        Map<String, String> custom = new TreeMap<>();
        for (java.util.Iterator<String> keys = info.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (!key.matches("load_id|support_saas_adx|gameVersionCode|installTime")) {
                custom.put(key, info.optString(key));
            }
        }
        return custom.isEmpty() ? "" : ", custom_info " + custom;
    }

    /**
     * The SDK config: the load interval of the placements file, crash reports on, screenshots
     * (black or white ones too: Robolectric draws black) taken 500 ms after the show and uploaded
     * here one at a time, and quick apps being links with the scheme "standin". Endpoints are left
     * empty, so the base URL's paths stay in use.
     */
    private AdnConfigBundle config() {
        return new AdnConfigBundle.Builder()
                .common(new CommonConfig.CommonConfigBuilder()
                        .setLoadInterval(loadInterval)
                        .setMaterialInspectionSdkConfig(new MaterialInspectionSdkConfig.MaterialInspectionSdkConfigBuilder()
                                .setPicUploadUrl(baseUrl + UPLOAD_PATH)
                                .setUploadBwScreen(true)
                                .setTimeIntervalForScreenshots(500)
                                .setMaterialReportThreshold(1)
                                .build())
                        .build())
                .android(new AndroidConfig.Builder()
                        .enableReportCrash(true)
                        .enableQuickAppCheck(true)
                        .quickAppSchemes(Collections.singletonList("standin"))
                        .quickAppCollectionRatio(100)
                        .build())
                .build();
    }

    private WaterfallResponse waterfallResponse(String placementId, boolean bidding) {
        Placement placement = placements.get(placementId);
        if (placement == null) {
            return new WaterfallResponse.Builder().setCode(404).setErrorMessage("no placement " + placementId)
                    .setSign(placementId).build();
        }
        return new WaterfallResponse.Builder().setCode(0).setSign(placementId)
                .setWaterfall(waterfall(placement, bidding)).build();
    }

    /**
     * One element, one app per channel line; channels are shared by network id. In a
     * header-bidding reply the server-to-server elements carry their bid (price, notice URLs).
     */
    private Waterfall waterfall(Placement placement, boolean bidding) {
        List<MediationElement> elements = new ArrayList<>();
        List<MediationApp> apps = new ArrayList<>();
        Map<Integer, MediationChannel> channels = new LinkedHashMap<>();
        List<Integer> elementIds = new ArrayList<>();
        boolean clientBidding = false;
        for (int i = 0; i < placement.channels.size(); i++) {
            Map<String, String> c = placement.channels.get(i);
            int elementId = placement.firstElementId + i;
            int networkId = Integer.parseInt(c.get("network"));
            String bid = c.getOrDefault("bidding", "waterfall");
            clientBidding |= bid.equals("c2s");
            Map<String, String> options = new HashMap<>();
            options.put("placementId", placement.id + "-" + (i + 1));
            options.put("standin_price", c.getOrDefault("price", "0"));
            options.put("standin_fail", c.getOrDefault("fail", "0"));
            options.put("standin_image", baseUrl + "/image.png");
            if (c.containsKey("template")) {
                options.put("nativeTemplateId", c.get("template"));
            }
            if (c.containsKey("ownview")) {
                options.put("useCustomView", c.get("ownview"));
            }
            if (c.containsKey("autoclose")) {
                options.put("standin_autoclose", "1");
            }
            MediationElement.MediationElementBuilder element = new MediationElement.MediationElementBuilder()
                    .setElementId(elementId)
                    .setMediationAppId(elementId)
                    .setOptions(options)
                    .setEcpm(number(c, "price"))
                    .setPrice(number(c, "price"))
                    .setHb(bid.equals("waterfall") ? 0 : 1)
                    .setBidType(bid.equals("c2s") ? 1 : 0)
                    .setBidFloor(number(c, "floor"))
                    .setRenderType(number(c, "render"))
                    .setMask("standin-mask-" + elementId)
                    .setSubAdType(number(c, "subtype"))
                    .setSingleChannelTimeout(Integer.parseInt(c.getOrDefault("timeout", "5")))
                    .setFrequencyDay(number(c, "day"))
                    .setFrequencyHour(number(c, "hour"))
                    .setFrequencySecs(number(c, "secs"));
            if (c.containsKey("autoclose")) {
                element.setCountdownAutoCloseTimer(number(c, "autoclose") * 1000);
            }
            if (bidding && bid.equals("s2s")) {
                String notice = baseUrl + "/notice/%s?element=" + elementId;
                element.setHbResponse(new BidStrategy.BidResponseBuilder()
                        .setBidId("bid-" + elementId)
                        .setWinUrl(String.format(notice, "win") + "&second_price=__HIGHEST_LOSS_PRICE__")
                        .setLoseUrl(String.format(notice, "loss") + "&price=__AUCTION_PRICE__&reason=__AUCTION_LOSS__")
                        .build());
            }
            elements.add(element.build());
            elementIds.add(elementId);
            Map<String, String> appOptions = new HashMap<>();
            appOptions.put("appId", "standin-app-" + networkId);
            appOptions.put("apiKey", "standin-key-" + networkId);
            apps.add(new MediationApp.Builder().app_id(elementId).mediation_channel_id(networkId).options(appOptions).build());
            channels.put(networkId, new MediationChannel.MediationChannelBuilder()
                    .channel_id(networkId)
                    .name("standin")
                    .ad_expire_time(1800)
                    .is_custom(!"0".equals(c.get("custom")))
                    .ad_init_class(c.getOrDefault("init", StandInAdapterProxy.class.getName()))
                    .ad_class(c.getOrDefault("class", StandInAdapter.class.getName()))
                    .can_screenshot(placement.reportImage)
                    .enable_click_auto_close(c.containsKey("autoclose"))
                    .build());
        }
        PlacementConfig.StrategyWaterFallBuilder strategy = new PlacementConfig.StrategyWaterFallBuilder()
                .setElementIds(elementIds)
                .setConcurrentCount(placement.concurrent)
                .setLoadTimeout(placement.loadTimeout)
                .setFrequencyDay(number(placement.caps, "day"))
                .setFrequencyHour(number(placement.caps, "hour"))
                .setFrequencySecs(number(placement.caps, "secs"))
                .setPlayingAutoLoad(placement.autoLoad)
                .setNotifyBidResultSwitch("1".equals(placement.caps.get("notify")))
                .setRefreshInterval(placement.refresh);
        if (placement.biddingTimeout != null) {
            strategy.setBiddingTimeout(placement.biddingTimeout);
        }
        return new Waterfall.Builder()
                .setElements(elements)
                .setApps(apps)
                .setChannels(new ArrayList<>(channels.values()))
                .setStrategyWaterfall(strategy.build())
                .setStrategyId("standin-" + placement.id)
                .setRuleId("standin-rule")
                .setRvCallbackUrl(baseUrl + "/reward")
                .setMabcUrl(baseUrl + "/mabc")
                .setTrackUrls(Collections.singletonList(baseUrl
                        + "/track?event=_EVENT_&channel=_THIRDCHANNEL_&placement=_AGGRPLACEMENTID_&ecpm=_ECPM_"
                        + (placement.trackFail ? "&fail=1" : "")))
                .setReportImage(placement.reportImage)
                .setPrivacyUrl(placement.privacy ? baseUrl + "/privacy" : null)
                .setStrategyExpireTimestamp(placement.expire)
                .setTimeType(0)
                .setClientBiddingSwitch(clientBidding)
                .setCurrencySetting(placement.rates)
                .setTimestamp(System.currentTimeMillis() / 1000)
                .build();
    }

    /** The creative of every native ad: a plain coloured picture. */
    private static byte[] image() throws IOException {
        BufferedImage picture = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = picture.createGraphics();
        graphics.setColor(new Color(0xCC6633));
        graphics.fillRect(0, 0, 320, 180);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(picture, "png", out);
        return out.toByteArray();
    }

    private static int number(Map<String, String> channel, String key) {
        return Integer.parseInt(channel.getOrDefault(key, "0"));
    }

    private static final class Placement {
        String id;
        /** The placement's own caps: day, hour, secs. */
        Map<String, String> caps;
        int firstElementId;
        int concurrent = 1;
        int loadTimeout = 5;
        Integer biddingTimeout;
        int expire;
        boolean autoLoad;
        boolean reportImage;
        boolean trackFail;
        boolean privacy;
        int refresh;
        final Map<String, Float> rates = new HashMap<>();
        final List<Map<String, String>> channels = new ArrayList<>();
    }

    private static Map<String, Placement> readPlacements(String file) throws IOException {
        Map<String, Placement> placements = new LinkedHashMap<>();
        Placement current = null;
        for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
            String[] words = line.replaceAll("#.*", "").trim().split("\\s+");
            if (words.length < 2) {
                continue;
            }
            Map<String, String> values = new HashMap<>();
            for (int i = 2; i < words.length; i++) {
                String[] kv = words[i].split("=", 2);
                values.put(kv[0], kv.length > 1 ? kv[1] : "");
            }
            if (words[0].equals("placement")) {
                current = new Placement();
                current.id = words[1];
                current.caps = values;
                current.firstElementId = (placements.size() + 1) * 100 + 1;
                current.concurrent = Integer.parseInt(values.getOrDefault("concurrent", "1"));
                current.loadTimeout = Integer.parseInt(values.getOrDefault("load_timeout", "5"));
                current.biddingTimeout = values.containsKey("bidding_timeout") ? Integer.valueOf(values.get("bidding_timeout")) : null;
                current.expire = Integer.parseInt(values.getOrDefault("expire", "0"));
                for (String rate : values.getOrDefault("rates", "CNY:1").split(",")) {
                    current.rates.put(rate.split(":")[0], Float.valueOf(rate.split(":")[1]));
                }
                current.autoLoad = values.getOrDefault("autoload", "0").equals("1");
                current.reportImage = "1".equals(values.get("report_image"));
                current.trackFail = "1".equals(values.get("track_fail"));
                current.privacy = "1".equals(values.get("privacy"));
                current.refresh = Integer.parseInt(values.getOrDefault("refresh", "0"));
                placements.put(current.id, current);
            } else if (words[0].equals("channel") && current != null) {
                values.put("network", words[1]);
                current.channels.add(values);
            } else if (!words[0].equals("eea") && !words[0].equals("load_interval")) {
                throw new IOException("placements file: bad line: " + line);
            }
        }
        return placements;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}

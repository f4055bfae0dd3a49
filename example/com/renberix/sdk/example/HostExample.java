/*
 * Drives the ad SDK core from a Robolectric test the way a host app would: run starts a local
 * mediation server and an Activity, hands an IHost to TBVivaWrapper, then feeds each line of a
 * commands file to exec, which parses it, dispatches it in command and then settles. A single
 * dynamic proxy serves as every app listener; it prints each callback, counts load results and
 * reacts in onCallback by placing banners and native views in the activity's container. The core
 * reads host state through Host, Config, Slot and suppliers over the filter and group maps, so
 * later commands change what the core sees on its next read. Every printed line bumps a shared
 * counter, and settle watches that counter to decide when work has gone quiet. start must run
 * before exec, and "init" before "scene" or "privacy", which use fields set during init.
 */
package com.renberix.sdk.example;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renberix.sdk.TBVivaAdSourceStatusListener;
import com.egrows.sdk.sdk.common.ClientMetadata;
import com.renberix.sdk.TBVivaNetworkConfig;
import com.renberix.sdk.TBVivaNetworkInitListener;
import com.renberix.sdk.banner.TBVivaBannerRefreshListener;
import com.renberix.sdk.base.TBVivaAutoAdLoadListener;
import com.renberix.sdk.banner.TBVivaBannerTransferListener;
import com.renberix.sdk.core.PrivacyManager;
import com.renberix.sdk.core.TBVivaWrapper;
import com.renberix.sdk.core.api.IHost;
import com.renberix.sdk.core.api.IPrivacyData;
import com.renberix.sdk.core.api.IQuickAppCheck;
import com.renberix.sdk.core.api.ITBVivaCustomController;
import com.renberix.sdk.core.api.ITBVivaFilter;
import com.renberix.sdk.core.api.ITBVivaFilterItem;
import com.renberix.sdk.core.api.ITBVivaSDK;
import com.renberix.sdk.core.api.ITBVivaSDKConfig;
import com.renberix.sdk.core.api.ITBVivaSDKInitListener;
import com.renberix.sdk.core.api.ad.banner.ITBVivaBannerAd;
import com.renberix.sdk.core.api.ad.base.IAdSlot;
import com.renberix.sdk.core.api.ad.base.IBaseAd;
import com.renberix.sdk.core.api.ad.feed.ITBVivaNative;
import com.renberix.sdk.core.api.ad.interstitial.ITBVivaInterstitial;
import com.renberix.sdk.core.api.ad.reward.ITBVivaReward;
import com.renberix.sdk.core.api.ad.splash.ITBVivaSplash;
import com.renberix.sdk.common.registry.Hub;
import com.renberix.sdk.host.ICommonParamProvider;
import com.renberix.sdk.host.ITBVivaAdProvider;
import com.renberix.sdk.interstitial.TBVivaInterstitialListener;
import com.renberix.sdk.mix.custom.ITBVivaCustomViewConfig;
import com.renberix.sdk.mix.custom.ITBVivaMixedAdViewListener;
import com.renberix.sdk.models.AdInfo;
import com.renberix.sdk.natives.TBVivaNativeData;
import com.renberix.sdk.natives.TBVivaNativeLoadListener;
import com.renberix.sdk.reward.TBVivaRewardInfo;
import com.renberix.sdk.reward.TBVivaRewardListener;
import com.renberix.sdk.splash.TBVivaSplashListener;
import com.renberix.sdk.standin.StandInAdapter;
import com.renberix.sdk.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part, and no more: an IHost, an SDK config, ad slots, the app's listeners and an
 * Activity with a container, driving the core through TBVivaWrapper as the maker's thin SDK
 * would. It reads typed commands from the file named by -Dexample.commands (see
 * example/commands.txt) and prints every callback the app receives, with its arguments, and every
 * request the stand-in mediation server (stubs/, started here on 127.0.0.1 with the placements
 * file -Dexample.placements) saw. Between commands it idles the main looper and waits until the
 * background work has gone quiet.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    /**
     * Reported as the host SDK version in three places: the ad provider (code 513), code 518 and
     * getAv of the common parameters.
     */
    private static final String SDK_VERSION = "5.2.0";

    /**
     * Incremented by every print; settle compares snapshots of it to tell whether anything
     * happened during a round.
     */
    private final AtomicLong activity = new AtomicLong();
    /** Load results (success or error) the app got: loadshow waits for one before it shows. */
    private final AtomicLong loadResults = new AtomicLong();
    /**
     * Entry point to the core; each caller casts the result of v(code) to the type it expects: 257
     * to ITBVivaSDK, 258 to 262 to the ad formats, 264 to IQuickAppCheck.
     */
    private final TBVivaWrapper wrapper = new TBVivaWrapper();
    /**
     * Keyed by format and placement joined by a space, e.g. "banner P1", so repeated commands
     * reuse one ad object and its listeners.
     */
    private final Map<String, IBaseAd> ads = new HashMap<>();
    /** The plug-in activities the host started and the system has not destroyed yet. */
    private final List<ActivityController<? extends Activity>> launched = new ArrayList<>();
    /**
     * Set by start; run stops it in a finally block.
     */
    private StandInServer server;
    private ExampleActivity screen;
    /**
     * Null until the "init" command assigns it, so "scene" needs a prior "init".
     */
    private ITBVivaSDK sdk;
    /**
     * Assigned only when the core calls Config.setPrivateData, so the "privacy" command depends on
     * that call having happened.
     */
    private IPrivacyData privacy;
    /**
     * Empty until "init"; read by the ad provider, code 517 and Config.getAppId.
     */
    private String appId = "";
    /** The ad networks the app's config asks the SDK to pre-init ("init APPID 9 ..."). */
    private final List<TBVivaNetworkConfig.TBVivaAdnInit> networks = new ArrayList<>();
    /** The banners on screen by placement, and whether they are in view (the app's answer to isCanRefresh). */
    private final Map<String, View> banners = new HashMap<>();
    /**
     * One flag shared by all banner placements: the proxy returns it for isCanRefresh, and
     * "visible" sets it.
     */
    private boolean bannerVisible = true;
    /** The app's listener: one object for every listener interface; it prints what it is told. */
    private Object app;
    /** Filters and custom groups the host sets (commands filter and group), read when the core asks. */
    private final Map<String, List<List<ITBVivaFilterItem>>> slotFilters = new HashMap<>();
    /**
     * Global filters handed out by Config.getAdFilters, one ITBVivaFilter per "filter config"
     * command.
     */
    private final List<ITBVivaFilter> configFilters = new ArrayList<>();
    /**
     * Placement id to the network ids (kept as strings) that "filter network" adds; Config returns
     * this live map.
     */
    private final Map<String, List<String>> droppedNetworks = new HashMap<>();
    /**
     * Filled by "group config" and returned as is by Config.getCustomGroup.
     */
    private final Map<String, String> configGroup = new HashMap<>();
    /**
     * Placement id to key/value group, filled by any "group" form other than config or slot.
     */
    private final Map<String, Map<String, String>> placementGroups = new HashMap<>();
    /**
     * Placement id to key/value group, read through each ad's custom-group supplier.
     */
    private final Map<String, Map<String, String>> slotGroups = new HashMap<>();

    /** The app's screen: an Activity with one container for splash, banner and native ads. */
    public static class ExampleActivity extends Activity {
        /**
         * Receives splash ads, banners and laid-out native ads; created in onCreate, so it exists
         * only after the activity is set up.
         */
        FrameLayout container;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            container = new FrameLayout(this);
            setContentView(container);
        }
    }

    @Test
    public void run() throws Exception {
        // example.placements has a default path, but example.commands has none: without it,
        // Paths.get receives null and the run fails before any command.
        start(System.getProperty("example.placements", "example/placements.txt"));
        try {
            for (String line : Files.readAllLines(Paths.get(System.getProperty("example.commands")), StandardCharsets.UTF_8)) {
                exec(line);
            }
        } finally {
            // Stops the server even when a command throws, so the port is released.
            server.stop();
        }
    }

    /** Every line printed so far: the callbacks, the server's records and the host's notes. */
    public final List<String> lines = Collections.synchronizedList(new ArrayList<>());

    /** Starts the stand-in server on the placements file and hands the host to the core. */
    public void start(String placements) throws Exception {
        // Port 0 (the default) lets the system choose a free port, which is why the base URL is
        // read back from the server afterwards.
        server = StandInServer.start(Integer.getInteger("example.port", 0), placements);
        // Points the privacy manager at the local server before the SDK is initialized.
        PrivacyManager.setBaseUrl(server.getBaseUrl());
        print("[host] stand-in server at " + server.getBaseUrl());
        // setup() takes the activity through create, start and resume, so the container exists
        // before any ad is shown.
        screen = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        // One proxy implements all eleven listener interfaces, which is why later casts such as
        // (TBVivaSplashListener) app all succeed on the same object.
        app = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{ITBVivaSDKInitListener.class,
                TBVivaSplashListener.class, TBVivaRewardListener.class, TBVivaInterstitialListener.class,
                TBVivaNativeLoadListener.class, TBVivaBannerTransferListener.class, TBVivaBannerRefreshListener.class,
                TBVivaNetworkInitListener.class, TBVivaNativeData.NativeAdInteractionListener.class,
                TBVivaAdSourceStatusListener.class, TBVivaAutoAdLoadListener.class}, (proxy, method, args) -> {
            // Object methods are answered directly and never printed: equals is identity, hashCode
            // is the identity hash, and toString returns "app listener".
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0]
                        : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : "app listener";
            }
            print("[app] " + method.getName() + describe(args));
            // The pattern matches the whole method name and excludes names starting with
            // onAdSource or onAutoAd; for example onSplashAdLoadSuccess and onAdLoadSuccess count,
            // while onAutoAdLoadSuccess does not.
            if (method.getName().matches("on(?!AdSource|AutoAd).*(LoadSuccess|LoadError|SuccessLoad|FailToLoad)")) {
                loadResults.incrementAndGet();
            }
            // Runs after the print and the count, so any notes it makes appear below the callback
            // in the log.
            onCallback(method.getName(), args);
            // Only boolean methods get a value: isCanRefresh returns bannerVisible, every other
            // boolean method returns true, and all other methods return null.
            return method.getReturnType() == boolean.class ? (Boolean) (bannerVisible || !method.getName().equals("isCanRefresh")) : null;
        });

        // The host's SDK shares the maker's common library and sets it up when the app starts, so
        // the core's stores (e.g. the load-filter counts of a load before init) have a context.
        ClientMetadata.getInstance().initialize(screen.getApplicationContext());
        // Hands the host to the core after the common metadata has a context and before the Hub
        // gets the parameter provider.
        wrapper.i(new Host());
        // The host's common parameters (plug-in and API versions) reach the core through the Hub.
        Hub.getService().register(ICommonParamProvider.class, new ICommonParamProvider() {
            public Map<String, String> getCommonParams() {
                // A fresh empty map on each call; the host adds no common parameters beyond the
                // two versions.
                return new HashMap<>();
            }

            public String getPv() {
                // Asks the core for its own version through the same v(257) call that "init" uses.
                return sdkVersionOfCore();
            }

            public String getAv() {
                return SDK_VERSION;
            }
        });
    }

    /** Runs one command line, then lets the main looper and the background work settle. */
    public void exec(String line) throws Exception {
        // Drops everything from the first # to the end of the line, then trims; a blank or
        // comment-only line is neither printed nor settled.
        line = line.replaceAll("#.*", "").trim();
        if (!line.isEmpty()) {
            print("> " + line);
            // Splitting on runs of whitespace makes w[0] the command name; a missing argument
            // surfaces as an index exception thrown from command.
            command(line.split("\\s+"));
            // Every command that runs is followed by a settle, so its callbacks and server records
            // print before the next command.
            settle();
        }
    }

    public StandInServer server() {
        return server;
    }

    /** The banner of a placement that the app put on screen last. */
    public View banner(String placementId) {
        // Null if no banner of that placement has loaded.
        return banners.get(placementId);
    }

    private String sdkVersionOfCore() {
        // Calls the core each time, so the value is never cached here.
        return ((ITBVivaSDK) wrapper.v(257)).getVersionName();
    }

    private void command(String[] w) throws Exception {
        switch (w[0]) {
            case "init":
                // A bare "init" leaves the app id empty.
                appId = w.length > 1 ? w[1] : "";
                networks.clear();
                for (int i = 2; i < w.length; i++) {   // networks to pre-init: ID or ID=APPID
                    String[] kv = w[i].split("=", 2);
                    // For "init A 9 12=X", network 9 gets app "standin-app-9" and key
                    // "standin-key-9", and network 12 gets app X and key "standin-key-12"; a
                    // non-numeric ID throws NumberFormatException.
                    networks.add(new TBVivaNetworkConfig.TBVivaAdnInit(Integer.parseInt(kv[0]),
                            kv.length > 1 ? kv[1] : "standin-app-" + kv[0], "standin-key-" + kv[0]));
                }
                // Each "init" fetches the SDK again and passes a new Config, whose start time is
                // the moment of that command.
                sdk = (ITBVivaSDK) wrapper.v(257);
                sdk.init(screen.getApplicationContext(), new Config(), (ITBVivaSDKInitListener) app);
                break;
            case "load":
                // load FORMAT P [N]: N loads in a row (a double tap); P '' is an empty placement id.
                for (int i = w.length > 3 ? Integer.parseInt(w[3]) : 1; i > 0; i--) {
                    // Each pass hits the same cached ad, so N greater than 1 sends several loads
                    // to one object before any result returns; the replace also strips '' wherever
                    // it appears in the id.
                    ad(w[1], w[2].replace("''", "")).loadAd();
                }
                break;
            case "show":
                // show FORMAT P [SCENE_ID [SCENE_DESC]]: the scene goes to showAd's options.
                show(w[1], w[2], java.util.Arrays.copyOfRange(w, 3, w.length));
                break;
            case "loadshow":
                // Splash loads and shows into the container in one call, without waiting for a
                // load result.
                if (w[1].equals("splash")) {
                    ((ITBVivaSplash) ad(w[1], w[2])).loadAdAndShow(screen.container);
                } else {
                    // The snapshot lets the loop below detect the next load result for any format
                    // or placement.
                    long results = loadResults.get();
                    ad(w[1], w[2]).loadAd();
                    // Settles repeatedly until the counter moves or 30 s pass; show then runs
                    // whether the load succeeded, failed or timed out.
                    for (long end = System.currentTimeMillis() + 30_000; loadResults.get() == results && System.currentTimeMillis() < end; ) {
                        settle();
                    }
                    show(w[1], w[2]);
                }
                break;
            case "interstitial":
                // "interstitial P" is shorthand for "loadshow interstitial P".
                command(new String[]{"loadshow", "interstitial", w[1]});
                break;
            case "native":
            case "banner": {
                // The command names native and banner are also format names, so w[0] can be passed
                // straight to ad.
                IBaseAd ad = ad(w[0], w[1]);
                if (w.length > 2) {
                    // The app's request options: count=N (native ads wanted), width=/height= (banner dp).
                    Slot slot = new Slot(w[1], AD_TYPES.get(w[0]), false);
                    for (int i = 2; i < w.length; i++) {
                        String[] kv = w[i].split("=", 2);
                        if (kv[0].equals("count")) {
                            slot.adCount = Integer.parseInt(kv[1]);
                        } else {
                            slot.customData.put("ad_key_" + kv[0], Integer.valueOf(kv[1]));
                        }
                    }
                    ad.setAdSlot(slot);
                }
                ad.loadAd();
                break;
            }
            case "visible":
                // The banner on screen scrolled out of (0) or into (1) view; refresh waits while hidden.
                bannerVisible = w[2].equals("1");
                ((ITBVivaBannerAd) ad("banner", w[1])).visibleChange(bannerVisible, banners.get(w[1]));
                break;
            case "click":
                // Prints a note instead of clicking when StandInAdapter.clickShown returns false.
                print("[user] click" + (StandInAdapter.clickShown() ? "" : ": no ad on screen"));
                break;
            case "close":
                // Same as click, using closeShown.
                print("[user] close" + (StandInAdapter.closeShown() ? "" : ": no ad on screen"));
                break;
            case "wait":
                // Moves the main looper's clock forward N seconds and runs the tasks that fall
                // due; the settle after the command then runs on top of that.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.parseLong(w[1])));
                break;
            case "privacy":
                // The value must be an integer, even for the settings that are read as true or
                // false.
                privacy(w[1], Integer.parseInt(w[2]));
                break;
            case "quickapp":
                // The check is enabled before every query, so each "quickapp" works no matter what
                // ran before.
                IQuickAppCheck check = (IQuickAppCheck) wrapper.v(264);
                check.setEnableQuickAppCheck(true);
                print("[host] isQuickApp(" + w[1] + ") = " + check.isQuickApp(new Intent(Intent.ACTION_VIEW, Uri.parse(w[1]))));
                break;
            case "hotupdate":
                Map<String, Object> values = new HashMap<>();
                for (int i = 2; i < w.length; i++) {
                    String[] kv = w[i].split("=", 2);
                    // A bare key with no "=" maps to an empty string, e.g. "hotupdate X a=1 b"
                    // gives {a=1, b=""}.
                    values.put(kv[0], kv.length > 1 ? kv[1] : "");
                }
                // The first word after the command goes to v(263) along with the key/value map.
                wrapper.v(263, w[1], values);
                break;
            case "crash":
                // An uncaught exception on a thread of the host's SDK code (package com.renberix.sdk).
                new Thread(() -> {
                    throw new IllegalStateException("host example crash");
                }, "crash").start();
                break;
            case "filter":
                filter(w);
                break;
            case "group":
                // "group config k=v", "group slot P k=v" and "group placement P k=v": any second
                // word other than config or slot selects the placement groups, and the maps are
                // reused, so keys from earlier commands remain.
                Map<String, String> group = w[1].equals("config") ? configGroup
                        : (w[1].equals("slot") ? slotGroups : placementGroups).computeIfAbsent(w[2], p -> new HashMap<>());
                for (int i = w[1].equals("config") ? 2 : 3; i < w.length; i++) {
                    // Each token must contain "=", otherwise index 1 of the split does not exist
                    // and the command throws.
                    group.put(w[i].split("=", 2)[0], w[i].split("=", 2)[1]);
                }
                break;
            case "scene":
                // Scene ID and optional description; the description is null when absent.
                sdk.reportSceneExposure(w[1], w.length > 2 ? w[2] : null);
                break;
            default:
                // An unknown command is reported, not thrown, so the rest of the file still runs.
                print("[host] unknown command " + w[0]);
        }
    }

    /** The wrapper object of an ad format and placement, made (v 258..262) and set up once. */
    public IBaseAd ad(String format, String placementId) {
        String key = format + " " + placementId;
        IBaseAd ad = ads.get(key);
        if (ad != null) {
            return ad;
        }
        // Each format gets its own listener cast of the same proxy; banners also get the refresh
        // listener.
        switch (format) {
            case "splash":
                ad = (IBaseAd) wrapper.v(258);
                ((ITBVivaSplash) ad).setSplashAdListener((TBVivaSplashListener) app);
                break;
            case "native":
                ad = (IBaseAd) wrapper.v(259);
                ((ITBVivaNative) ad).setNativeAdLoadListener((TBVivaNativeLoadListener) app);
                break;
            case "reward":
                ad = (IBaseAd) wrapper.v(260);
                ((ITBVivaReward) ad).setRewardAdListener((TBVivaRewardListener) app);
                break;
            case "interstitial":
                ad = (IBaseAd) wrapper.v(261);
                ((ITBVivaInterstitial) ad).setInterstitialAdListener((TBVivaInterstitialListener) app);
                break;
            case "banner":
                ad = (IBaseAd) wrapper.v(262);
                ((ITBVivaBannerAd) ad).setBannerAdListener((TBVivaBannerTransferListener) app);
                ((ITBVivaBannerAd) ad).setBannerRefreshListener((TBVivaBannerRefreshListener) app);
                break;
            default:
                // Thrown before AD_TYPES is consulted, so only the five known formats ever reach
                // the slot.
                throw new IllegalArgumentException("ad format " + format);
        }
        // The default slot has adCount 1, empty custom data and no auto request; "native" and
        // "banner" commands with options replace it.
        ad.setAdSlot(new Slot(placementId, AD_TYPES.get(format), false));
        // Listeners and models are passed as suppliers, so the core reads them when it needs them
        // rather than when the ad is made.
        ad.setAdSourceStatusListener(() -> (TBVivaAdSourceStatusListener) app);
        ad.setAutoLoadListener(() -> (TBVivaAutoAdLoadListener) app);
        ad.setCustomMixedAdView(() -> this::mixedAdView);
        ad.setActivity(screen);
        // Null when the placement has no slot filter; the filter is rebuilt over the live group
        // list on each read, so later "filter slot" commands reach an ad that already exists.
        ad.setFilterModel(() -> slotFilters.containsKey(placementId) ? filterOf(placementId, slotFilters.get(placementId)) : null);
        // An empty map when the placement has no slot group; the default is not stored in
        // slotGroups.
        ad.setCustomGroupModel(() -> slotGroups.getOrDefault(placementId, new HashMap<>()));
        ads.put(key, ad);
        return ad;
    }

    /**
     * Ad type number placed in each Slot by format name.
     */
    private static final Map<String, Integer> AD_TYPES = new HashMap<>();

    static {
        AD_TYPES.put("reward", 1);
        AD_TYPES.put("splash", 2);
        AD_TYPES.put("interstitial", 4);
        AD_TYPES.put("native", 5);
        AD_TYPES.put("banner", 7);
    }

    private void show(String format, String placementId, String... scene) {
        IBaseAd ad = ad(format, placementId);
        Map<String, String> options = new HashMap<>();
        // Options stay empty without a scene; with only an ID, scene_desc is "".
        if (scene.length > 0) {
            options.put("scene_id", scene[0]);
            options.put("scene_desc", scene.length > 1 ? scene[1] : "");
        }
        // Only splash, reward and interstitial have an AdInfo and a readiness flag here; native
        // and banner print null and false and show nothing.
        AdInfo info = ad instanceof ITBVivaSplash ? ((ITBVivaSplash) ad).getAdInfo()
                : ad instanceof ITBVivaReward ? ((ITBVivaReward) ad).getAdInfo()
                : ad instanceof ITBVivaInterstitial ? ((ITBVivaInterstitial) ad).getAdInfo() : null;
        boolean ready = ad instanceof ITBVivaSplash ? ((ITBVivaSplash) ad).isReady()
                : ad instanceof ITBVivaReward ? ((ITBVivaReward) ad).isReady()
                : ad instanceof ITBVivaInterstitial && ((ITBVivaInterstitial) ad).isReady();
        print("[host] " + format + " ready: " + ready + ", ad " + describe(new Object[]{info})
                + ", valid caches " + ad.checkValidAdCaches().size());
        // Splash shows into the container; reward and interstitial take the activity and the scene
        // options.
        if (ad instanceof ITBVivaSplash) {
            ((ITBVivaSplash) ad).showAd(screen.container);
        } else if (ad instanceof ITBVivaReward) {
            ((ITBVivaReward) ad).showAd(screen, options);
        } else if (ad instanceof ITBVivaInterstitial) {
            ((ITBVivaInterstitial) ad).showAd(screen, options);
        }
    }

    /**
     * filter slot|config P KEY OP VALUE [KEY OP VALUE...]: one group of conditions (all must hold)
     * on the slot's filter or a global filter of the config; OP is == in >= <= > <, and the value of
     * "in" is a comma list. filter network P ID: the config drops that network on the placement.
     */
    private void filter(String[] w) {
        if (w[1].equals("network")) {
            // The network id is kept as the raw word, appended per placement, so duplicates
            // remain.
            droppedNetworks.computeIfAbsent(w[2], p -> new ArrayList<>()).add(w[3]);
            return;
        }
        List<ITBVivaFilterItem> group = new ArrayList<>();
        // Reads KEY OP VALUE triples from word 3; an incomplete trailing triple is ignored, e.g.
        // "filter slot P ecpm >= 10 net in 1,2" yields (ecpm, >=, "10") and (net, in, [1, 2]).
        for (int i = 3; i + 2 < w.length; i += 3) {
            String key = w[i];
            // The op is the index in this list: == is 1, in is 2, >= is 4, <= is 5, > is 6 and <
            // is 7; an unknown op gives -1.
            int op = Arrays.asList("", "==", "in", "", ">=", "<=", ">", "<").indexOf(w[i + 1]);
            // Values stay strings; only "in" turns into a list of strings.
            Object value = op == 2 ? Arrays.asList(w[i + 2].split(",")) : w[i + 2];
            group.add(new ITBVivaFilterItem() {
                public String getKey() {
                    return key;
                }

                public int getOp() {
                    return op;
                }

                public Object getValue() {
                    return value;
                }
            });
        }
        if (w[1].equals("slot")) {
            // Each "filter slot" command appends one more group to that placement's stack.
            slotFilters.computeIfAbsent(w[2], p -> new ArrayList<>()).add(group);
        } else {
            // Each "filter config" command adds a separate filter holding a single group.
            configFilters.add(filterOf(w[2], Collections.singletonList(group)));
        }
    }

    /**
     * The filter returns the list it was given, not a copy, so it reflects later additions to that
     * list.
     */
    private static ITBVivaFilter filterOf(String placementId, List<List<ITBVivaFilterItem>> groups) {
        return new ITBVivaFilter() {
            public String getPlacementID() {
                return placementId;
            }

            public List<List<ITBVivaFilterItem>> getStack() {
                return groups;
            }
        };
    }

    /** The app's own view for a native ad shown in another slot (when the bid asks for it). */
    private View mixedAdView(Context context, TBVivaNativeData data, ITBVivaCustomViewConfig config, ITBVivaMixedAdViewListener listener) {
        // Prints the ad's title so the log shows when the core asked for a mixed view.
        print("[app] mixed ad view for " + data.getTitle());
        TextView title = new TextView(context);
        title.setText(data.getTitle());
        // Clicking the title reports a close to the core's listener.
        title.setOnClickListener(v -> listener.onAdClose());
        // The same title view is passed as the view and as the only entry of the list.
        data.bindViewForInteraction(context, title, Collections.singletonList(title), null, null);
        return title;
    }

    /** What the app does with what it gets: put a banner on screen, lay out a native ad. */
    private void onCallback(String name, Object[] args) {
        // Load failures of splash, video and interstitial; args[1] is the placement id, and
        // "Video" maps to the reward ad, e.g. onVideoAdLoadError for P looks up "reward P".
        if (name.matches("on(Splash|Video|Interstitial)Ad(FailToLoad|LoadError)")) {
            String key = (name.contains("Splash") ? "splash " : name.contains("Video") ? "reward " : "interstitial ") + args[1];
            print("[host] " + key + " load fail messages: " + ads.get(key).getLoadFailMessages().replace("\n", " "));
        }
        // A banner view with no parent is new; the check keeps a view that already has a parent
        // from being added again, which addView would reject.
        if (name.equals("onAdLoadSuccess") && args[0] instanceof View && ((View) args[0]).getParent() == null) {
            banners.put((String) args[1], (View) args[0]);
            screen.container.addView((View) args[0]);
            // The banner is on screen: the host's banner view tells the core it is visible.
            ((ITBVivaBannerAd) ad("banner", (String) args[1])).visibleChange(true, (View) args[0]);
        } else if (name.equals("onAdAutoRefreshed") && args[1] instanceof View && ((View) args[1]).getParent() == null) {
            // The refreshed banner takes the old one's place.
            screen.container.removeView(banners.put(((AdInfo) args[0]).getPlacementId(), (View) args[1]));
            screen.container.addView((View) args[1]);
        } else if (name.equals("onFeedAdLoad") && !((List<?>) args[0]).isEmpty()) {
            TBVivaNativeData data = (TBVivaNativeData) ((List<?>) args[0]).get(0);
            LinearLayout root = new LinearLayout(screen);
            TextView title = new TextView(screen);
            title.setText(data.getTitle());
            ImageView image = new ImageView(screen);
            Button cta = new Button(screen);
            cta.setText(data.getCTAText());
            root.addView(title);
            root.addView(image);
            root.addView(cta);
            // Clicks and other interactions on the native ad reach the proxy and are printed.
            data.setInteractionListener((TBVivaNativeData.NativeAdInteractionListener) app);
            data.bindViewForInteraction(screen, root, Collections.singletonList(cta), Collections.singletonList(image), null);
            // The image view is filled according to the ad's pattern type.
            data.bindImageViews(screen, Collections.singletonList(image), data.getAdPatternType());
            screen.container.addView(root);
        }
    }

    private void privacy(String what, int value) {
        switch (what) {
            case "consent":
                // Each setter receives true as its second argument; consent, age, coppa and ccpa
                // pass the integer as is.
                privacy.setGDPRConsentStatus(value, true);
                break;
            case "adult":
                // Adult and personalized are true only for 1; any other number means false.
                privacy.setAdult(value == 1, true);
                break;
            case "age":
                privacy.setUserAge(value, true);
                break;
            case "coppa":
                privacy.setAge_restricted(value, true);
                break;
            case "ccpa":
                privacy.setCCPAStatus(value, true);
                break;
            case "personalized":
                privacy.setPersonalizedAdvertisingOn(value == 1, true);
                break;
            default:
                print("[host] unknown privacy setting " + what);
        }
    }

    /**
     * Runs the main looper (its clock kept in step with real time) and launches activities the
     * core started, until nothing has been printed (app callbacks, server records) for 1.5 s.
     */
    private void settle() throws Exception {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long last = activity.get();
        long quietSince = System.currentTimeMillis();
        // Hard cap of 60 s per settle, even if output never goes quiet.
        long end = quietSince + 60_000;
        // Loops until 1.5 s pass with no print; each round takes about 40 ms: 20 ms of looper time
        // plus a 20 ms real sleep.
        while (System.currentTimeMillis() - quietSince < 1500 && System.currentTimeMillis() < end) {
            // Advancing the looper by 20 ms to match the 20 ms sleep keeps its clock roughly in
            // step with real time.
            looper.idleFor(Duration.ofMillis(20));
            // Server records are drained each round; printing them counts as activity and restarts
            // the quiet period.
            for (String record; (record = server.records.poll()) != null; ) {
                print("[server] " + record);
            }
            for (String result; (result = StandInAdapter.bidResults.poll()) != null; ) {
                print("[network] " + result);
            }
            // Takes at most one started activity per round; building it from the intent lets the
            // activity read its extras.
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null && started.getComponent() != null) {
                print("[host] starting activity " + started.getComponent().getShortClassName());
                // The class named in the intent must be an Activity subclass, otherwise asSubclass
                // throws.
                launched.add(Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup());
            }
            // As the system does, an activity that finished is destroyed.
            for (ActivityController<? extends Activity> controller : new ArrayList<>(launched)) {
                if (controller.get().isFinishing()) {
                    launched.remove(controller);
                    print("[host] activity finished " + controller.get().getClass().getSimpleName());
                    // Removed from the list before teardown, so a finished activity is destroyed
                    // only once.
                    controller.pause().stop().destroy();
                }
            }
            // Any print during the round, whether from callbacks, server or host notes, resets the
            // quiet timer.
            if (activity.get() != last) {
                last = activity.get();
                quietSince = System.currentTimeMillis();
            }
            Thread.sleep(20);
        }
    }

    /**
     * The atomic counter and the synchronized list let a print from any thread be counted and
     * recorded.
     */
    private void print(String line) {
        activity.incrementAndGet();
        lines.add(line);
        System.out.println(line);
    }

    /**
     * Null args become "()"; strings are quoted and other plain values use String.valueOf, e.g.
     * {"P1", null, 3} becomes ("P1", null, 3) with P1 in quotes.
     */
    private static String describe(Object[] args) {
        List<String> parts = new ArrayList<>();
        for (Object arg : args != null ? args : new Object[0]) {
            if (arg instanceof AdInfo) {
                AdInfo info = (AdInfo) arg;
                parts.add("AdInfo{placement=" + info.getPlacementId() + ", network=" + info.getNetworkId()
                        + ", networkPlacement=" + info.getNetworkPlacementId() + ", eCPM=" + info.geteCPM()
                        + ", bidType=" + info.getBidType() + "}");
            } else if (arg instanceof TBVivaRewardInfo) {
                TBVivaRewardInfo reward = (TBVivaRewardInfo) arg;
                parts.add("RewardInfo{reward=" + reward.isReward() + ", trans_id=" + reward.getTrans_id()
                        + ", third_trans_id=" + reward.getThird_trans_id() + "}");
            } else if (arg instanceof List) {
                List<String> titles = new ArrayList<>();
                for (Object item : (List<?>) arg) {
                    // Native ads appear by title, e.g. [NativeData{T}]; other items appear as
                    // String.valueOf(item).
                    titles.add(item instanceof TBVivaNativeData ? "NativeData{" + ((TBVivaNativeData) item).getTitle() + "}" : String.valueOf(item));
                }
                parts.add(titles.toString());
            } else if (arg instanceof View) {
                // Views are shown by simple class name only.
                parts.add(arg.getClass().getSimpleName());
            } else {
                parts.add(arg instanceof String ? "\"" + arg + "\"" : String.valueOf(arg));
            }
        }
        return "(" + String.join(", ", parts) + ")";
    }

    /** The host's side of the plug-in: the codes the core asks (513..521). */
    private final class Host implements IHost {
        @Override
        public Object v(int code, Object... args) {
            // Any code not listed returns null.
            switch (code) {
                case 513:
                    return new ITBVivaAdProvider() {
                        public String getAppId() {
                            return appId;
                        }

                        public String getAppType() {
                            return "1";
                        }

                        public String getPackageName() {
                            return RuntimeEnvironment.getApplication().getPackageName();
                        }

                        public String getSdkVersion() {
                            return SDK_VERSION;
                        }
                    };
                // The core gets FALSE for this code.
                case 515:
                    return Boolean.FALSE;
                case 516:
                    // Returns its first argument unchanged.
                    return args[0];
                case 517:
                    return appId;
                case 518:
                    return SDK_VERSION;
                case 519:
                    return RuntimeEnvironment.getApplication().getPackageName();
                case 520: {
                    // (context, plug-in name, activity class, translucent, extras, flags)
                    Context context = (Context) args[0];
                    // args[2] is the activity class name; settle later picks up the intent and
                    // builds that activity.
                    Intent intent = new Intent().setClassName(context, (String) args[2]);
                    if (args[4] instanceof Bundle) {
                        intent.putExtras((Bundle) args[4]);
                    }
                    // The core's flags are kept, and FLAG_ACTIVITY_NEW_TASK is added so the start
                    // also works from an application context.
                    intent.addFlags(((Number) args[5]).intValue() | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    return null;
                }
                case 521:
                    // Inflates the layout id in args[2] with no parent view.
                    return LayoutInflater.from((Context) args[0]).inflate((Integer) args[2], null);
                default:
                    return null;
            }
        }
    }

    private final class Config implements ITBVivaSDKConfig {
        /**
         * Fixed when "init" creates the Config; the three time getters below all return it.
         */
        private final long started = System.currentTimeMillis();

        public String getAppId() {
            return appId;
        }

        public String getAppType() {
            return "1";
        }

        /** Which device data the SDK may read: none, here. */
        public ITBVivaCustomController getCustomController() {
            return new ITBVivaCustomController() {
                public boolean isCanUseLocation() {
                    return false;
                }

                public Location getLocation() {
                    return null;
                }

                public boolean isCanUsePhoneState() {
                    return false;
                }

                public String getDevImei() {
                    return null;
                }

                public boolean isCanUseAndroidId() {
                    return false;
                }

                public String getAndroidId() {
                    return null;
                }

                public boolean isCanUseOaid() {
                    return false;
                }

                public String getDevOaid() {
                    return null;
                }

                public boolean isCanUseSpaceSize() {
                    return false;
                }
            };
        }

        public TBVivaNetworkConfig getInitNetworkConfig() {
            // Null when "init" names no networks, so no network config reaches the SDK.
            return networks.isEmpty() ? null : new TBVivaNetworkConfig(networks);
        }

        public TBVivaNetworkInitListener getNetworkInitListener() {
            return (TBVivaNetworkInitListener) app;
        }

        public void setPrivateData(IPrivacyData privacyData) {
            // The only place the privacy field is set.
            privacy = privacyData;
        }

        public long getSt() {
            return started;
        }

        public long getLt() {
            return started;
        }

        public long getIt() {
            return started;
        }

        public String getC() {
            return "";
        }

        public String getEC() {
            return "";
        }

        public Map<String, List<String>> getFilterNetworkFirmIdMap() {
            // The live map, so "filter network" commands issued after init are visible on the
            // core's next read.
            return droppedNetworks;
        }

        public List<ITBVivaFilter> getAdFilters() {
            // Also live: later "filter config" commands add to what the core reads.
            return configFilters;
        }

        public String getStrategyAssetDir() {
            return null;
        }

        public List<String> getStrategyAssetPaths() {
            return new ArrayList<>();
        }

        public Map<String, String> getCustomGroup() {
            // Live maps again, so "group" commands issued after init take effect.
            return configGroup;
        }

        public Map<String, Map<String, String>> getPlacementCustomGroup() {
            return placementGroups;
        }
    }

    private static final class Slot implements IAdSlot {
        private final String placementId;
        private final int adType;
        private final boolean autoRequest;
        /**
         * A random id for every Slot; a copy made through copy gets a new one.
         */
        private final String loadId = UUID.randomUUID().toString();
        private Map<String, String> customGroup = new HashMap<>();
        /**
         * Defaults to one ad; "native P count=N" sets it.
         */
        private int adCount = 1;
        private Map<String, Object> customData = new HashMap<>();

        Slot(String placementId, int adType, boolean autoRequest) {
            this.placementId = placementId;
            this.adType = adType;
            this.autoRequest = autoRequest;
        }

        public String getPlacementId() {
            return placementId;
        }

        public String getLoadId() {
            return loadId;
        }

        public int getAdType() {
            return adType;
        }

        public int getAdCount() {
            return adCount;
        }

        public Map<String, Object> getCustomData() {
            return customData;
        }

        public Map<String, String> getCustomGroup() {
            return customGroup;
        }

        public void setCustomGroup(Map<String, String> customGroup) {
            this.customGroup = customGroup;
        }

        public Map<String, String> getMediaRequestData() {
            return new HashMap<>();
        }

        public boolean isAutoRequest() {
            return autoRequest;
        }

        public boolean isDisableAutoHideAd() {
            return false;
        }

        public IAdSlot copy(boolean autoRequest, boolean useCacheLoad) {
            Slot copy = new Slot(placementId, adType, autoRequest);
            // The group map is copied, so changing the copy's group leaves the original alone.
            copy.customGroup = new HashMap<>(customGroup);
            copy.adCount = adCount;
            // Custom data is shared, not copied, so the copy and the original see the same map.
            copy.customData = customData;
            return copy;
        }
    }
}

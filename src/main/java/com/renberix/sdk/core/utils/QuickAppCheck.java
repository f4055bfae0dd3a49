/*
 * Singleton that decides whether an incoming Intent is aimed at a quick app. isQuickApp passes a
 * series of gates in order: the feature switch from setEnableQuickAppCheck, SDK initialisation,
 * the config switch from updateConfig, then a non-null intent, data and scheme. After that it
 * decodes three Base64 constants once, queues a sampled click report on a single-thread executor,
 * and matches the intent scheme against the collected scheme list. As a fallback it tests the URL
 * host and the "params" query value. It returns 0 for a quick app, 1 for not a quick app, and
 * negative codes for each early exit. addQuickAppScheme and updateConfig only ever append to the
 * scheme list.
 */
package com.renberix.sdk.core.utils;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.egrows.sdk.sdk.common.mta.PointEntityBase;
import com.renberix.sdk.core.CoreUtils;
import com.renberix.sdk.core.SdkImpl;
import com.renberix.sdk.core.TrackingEvent;
import com.renberix.sdk.core.api.IQuickAppCheck;
import com.renberix.sdk.core.api.ITBVivaSDK;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/*
    快应用检测逻辑:
        点击时：
        1、功能开关未打开/SDK没有初始化，直接返回
        2、配置没有开启检测，直接返回
        3、在快应用scheme内，则判断结束
        4、否则判断url的host是否是快应用地址，或url参数中的scheme是否在快应用的scheme内，是则判断结束
        5、否则返回不是快应用

        目前是进行判断URL的前缀
 */
public class QuickAppCheck implements IQuickAppCheck {
    //此处的异常Code为负值
    private static final int CHECK_RESULT_QUICK_APP = 0;//判断结果是快应用
    private static final int CHECK_RESULT_NOT_QUICK_APP = 1; //判断结果=不是快应用


    /**
     * Each negative code marks a gate in quickAppCheck that returned before any scheme matching
     * was done.
     */
    private static final int CHECK_ERROR_SWITCH_DISABLE = -1;//功能开关是false
    private static final int CHECK_ERROR_SDK_INIT = -2; //SDK没有初始化
    private static final int CHECK_ERROR_CONFIG_SWITCH_DISABLE = -3;//配置开关是false
    private static final int CHECK_ERROR_PARAMS_ERROR = -4;//参数错误
    private static final int CHECK_ERROR_EXCEPTION = -5;//快应用检测异常


    /**
     * These Base64 strings are decoded into appScheme, gameScheme and quickAppHost the first time
     * a check gets past all gates.
     */
    private static final String H_O_I_O_APP = "aGlhcHA=";
    private static final String H_O_I_O_GAME = "aGlnYW1l";
    private static final String H_O_A_P_O_JS_ORG = "aGFwanMub3Jn";
    private static final String PARAMS = "params";

    /**
     * An empty appScheme doubles as the "not yet decoded" flag. If decoding fails it stays empty,
     * and decoding is tried again on the next check.
     */
    private String appScheme = "";
    private String gameScheme = "";
    private String quickAppHost = "";

    /**
     * Set only by setEnableQuickAppCheck; while false, every check returns -1.
     */
    private boolean isEnableQuickAppCheck = false;//功能开关
    /**
     * This field and collectionRatio are both set by updateConfig. collectionRatio is a percentage
     * from 0 to 100 that SchemeClickReporter uses to decide whether to add the full URL.
     */
    private boolean isEnableAppCheckByConfig = false;//配置开关
    private int collectionRatio = 0;//上报比例

    /**
     * Created on the first check that gets past the gates, then reused so that reports run one at
     * a time in order.
     */
    private volatile Executor executor = null;

    /**
     * CopyOnWriteArrayList lets checks iterate while schemes are being appended. Duplicates are
     * not filtered out.
     */
    private final CopyOnWriteArrayList<String> schemes = new CopyOnWriteArrayList<>();//快应用scheme列表

    private static volatile QuickAppCheck instance;

    private QuickAppCheck() {
    }

    /**
     * Double-checked locking on a volatile field: only the first callers take the lock, and they
     * all get the same instance.
     */
    public static QuickAppCheck getInstance() {
        if (instance == null) {
            synchronized (QuickAppCheck.class) {
                if (instance == null) {
                    instance = new QuickAppCheck();
                }
            }
        }
        return instance;
    }

    @Override
    public boolean isQuickAppScheme(String scheme) {
        if (TextUtils.isEmpty(scheme)) {
            return false;
        }
        final List<String> appSchemes = getSchemes();
        if (appSchemes == null || appSchemes.isEmpty()) {
            return false;
        }
        String lowerCase = scheme.toLowerCase();
        for (String appScheme : appSchemes) {
            if (TextUtils.isEmpty(appScheme)) {
                continue;
            }
            if (lowerCase.startsWith(appScheme.toLowerCase())) {
                return true;
            }
        }
        return false;
    }


    @Override
    public void setEnableQuickAppCheck(boolean enable) {
        isEnableQuickAppCheck = enable;
    }

    @Override
    public void addQuickAppScheme(String scheme) {
        if (TextUtils.isEmpty(scheme)) {
            return;
        }
        schemes.add(scheme);
    }

    @Override
    public int isQuickApp(Intent intent) {
        return quickAppCheck(intent);
    }

    /**
     * Unlike isQuickAppScheme, this prefix match is case-sensitive. quickAppCheck passes it the
     * intent's scheme, not the full URL.
     */
    private boolean containsQuickAppScheme(List<String> schemes, String url) {
        if (TextUtils.isEmpty(url)) {// 这儿不会为空
            return false;
        }
        for (String temp : schemes) {
            if (TextUtils.isEmpty(temp)) {
                continue;
            }
            if (url.startsWith(temp)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Runs two separate tests. The first applies when the scheme starts with "http" or "intent": a
     * host starting with quickAppHost counts as a quick app. The second applies only when the
     * scheme is a prefix of appScheme or gameScheme: the query must contain "params=", and the
     * scheme of the URI given in that parameter must match the list.
     */
    private boolean containsQuickAppSchemeByParams(List<String> schemes, Intent intent, String urlSchemeHeader) throws UnsupportedEncodingException {
        Uri inUri = intent.getData();
        if (inUri == null) {
            return false;
        }

        String host = inUri.getHost();
        //判断host是不是快应用地址
        if (!TextUtils.isEmpty(urlSchemeHeader) && (urlSchemeHeader.startsWith("http") || urlSchemeHeader.startsWith("intent"))) {
            if (!TextUtils.isEmpty(host) && host.startsWith(quickAppHost)) {
                return true;
            }
        }

        //判断url中带的参数是不是快应用scheme
        String query = inUri.getQuery();
        if (TextUtils.isEmpty(urlSchemeHeader) || (!appScheme.startsWith(urlSchemeHeader) && !gameScheme.startsWith(urlSchemeHeader))) {
            return false;
        }
        if (!TextUtils.isEmpty(query)) {
            String decode = URLDecoder.decode(query, "UTF-8");
            // The query is decoded before the "params=" test, so an encoded key is still found.
            if (!TextUtils.isEmpty(decode) && !decode.contains(PARAMS + "=")) {//param的开始位置避免正巧包含param的url
                return false;
            }
            String param = inUri.getQueryParameter(PARAMS);
            if (TextUtils.isEmpty(param)) {
                return false;
            }
            Uri paramUri = Uri.parse(param);
            String scheme = paramUri.getScheme();
            if (TextUtils.isEmpty(scheme)) {
                return false;
            }
            return containsQuickAppScheme(schemes, scheme);

        }
        return false;
    }

    /**
     * One report is queued per check. It sends tracking event 688 in the "click_url" category with
     * the scheme and the core config as "appid", and adds the full URL only when the check is
     * sampled.
     */
    public static class SchemeClickReporter implements Runnable {
        public final String scheme;
        public final String url;
        public final int ratio;

        public SchemeClickReporter(String scheme, String url, int ratio) {
            this.scheme = scheme;
            this.url = url;
            this.ratio = ratio;
        }

        /**
         * Treats ratio as a percentage. With a ratio of 30, nextInt(100) gives 0 to 99 and returns
         * true only for 0 to 29, so about 30% of the time. A ratio of 0 or less never samples, and
         * 100 or more always does.
         */
        public final boolean isSampled(int ratio) {
            if (ratio <= 0) {
                return false;
            }
            if (ratio >= 100) {
                return true;
            }
            try {
                Random random = new Random();
                int i = random.nextInt(100);
                return i < ratio;
            } catch (Exception ignored) {

            }
            return false;
        }

        @Override
        public void run() {
            try {
                boolean sampled = isSampled(ratio);
                PointEntityBase trackingEventPoint = new TrackingEvent();
                trackingEventPoint.setAc_type("688");
                trackingEventPoint.setCategory("click_url");

                HashMap<String, String> options = new HashMap<>();
                options.put("scheme", this.scheme);
                options.put("appid", CoreUtils.getCoreConfig());
                if (sampled) {
                    options.put("url", url);
                }
                trackingEventPoint.setOptions(options);
                trackingEventPoint.commit();
            } catch (Exception ignored) {

            }
        }
    }

    /**
     * Any decode or charset failure gives "" instead of an exception, which leaves appScheme empty
     * so decoding is retried later.
     */
    private static String decodeBase64(String str) {
        String result;
        try {
            byte[] bytes = Base64.decode(str, Base64.DEFAULT);
            result = new String(bytes, "UTF-8");
        } catch (Exception e) {
            result = "";
        }
        return result;
    }

    private CopyOnWriteArrayList<String> getSchemes() {
        return this.schemes;
    }

    /**
     * The gates run in a fixed order, so the first one that fails sets the returned code. For
     * example, when the SDK is not initialised, -2 is returned even if the config switch is also
     * off.
     */
    private int quickAppCheck(Intent intent) {
        if (!isEnableQuickAppCheck) {
            return CHECK_ERROR_SWITCH_DISABLE;
        }
        if (!((ITBVivaSDK) SdkImpl.SdkHolder.getInstance()).isInitialized()) {
            return CHECK_ERROR_SDK_INIT;
        }
        if (!isEnableAppCheckByConfig) {
            return CHECK_ERROR_CONFIG_SWITCH_DISABLE;
        }
        if (null == intent) {
            return CHECK_ERROR_PARAMS_ERROR;
        }
        Uri data = intent.getData();
        if (null == data) {
            return CHECK_ERROR_PARAMS_ERROR;
        }

        String schemeUrl = intent.getScheme();
        if (TextUtils.isEmpty(schemeUrl)) {
            return CHECK_ERROR_PARAMS_ERROR;
        }

        try {
            if (TextUtils.isEmpty(this.appScheme)) {
                this.appScheme = decodeBase64(H_O_I_O_APP);
                this.gameScheme = decodeBase64(H_O_I_O_GAME);
                this.quickAppHost = decodeBase64(H_O_A_P_O_JS_ORG);
            }

            if (executor == null) {
                executor = Executors.newSingleThreadExecutor();
            }
            // The report is queued before the scheme list is checked. A check that then returns -4
            // or 1 is still reported.
            executor.execute(new SchemeClickReporter(schemeUrl, data.toString(), collectionRatio));
            List<String> schemesList = getSchemes();
            // An empty scheme list gives -4, not 1, because nothing has been configured to match
            // against.
            if (schemesList == null || schemesList.isEmpty()) {
                return CHECK_ERROR_PARAMS_ERROR;
            }
            //scheme是否以配置的快应用scheme开头
            if (containsQuickAppScheme(schemesList, schemeUrl)) {
                return CHECK_RESULT_QUICK_APP;
            }
            //判断url中带的参数是不是快应用scheme或者判断是url是不是快应用的地址
            if (containsQuickAppSchemeByParams(schemesList, intent, schemeUrl)) {
                return CHECK_RESULT_QUICK_APP;
            }
            return CHECK_RESULT_NOT_QUICK_APP;
        } catch (Exception ignored) {

        }
        return CHECK_ERROR_EXCEPTION;
    }

    /**
     * The flags and the ratio are always overwritten. The schemes are appended rather than
     * replaced, and a null or empty list leaves the existing ones in place.
     */
    public void updateConfig(boolean isEnable, List<String> schemesAll, int ratio) {
        this.isEnableAppCheckByConfig = isEnable;
        this.collectionRatio = ratio;
        if (schemesAll == null || schemesAll.isEmpty()) {
            return;
        }
        this.schemes.addAll(schemesAll);
    }

}

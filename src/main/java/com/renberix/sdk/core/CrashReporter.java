/*
 * Installs itself as the process-wide uncaught exception handler and keeps the previous handler.
 * When a crash's stack names a class containing the SDK package prefix, it writes a JSON crash
 * record to a cache directory and sends a hot-update event, then passes the crash on. init must
 * run first, because it sets the directory, start time, package name and prefix; with no prefix
 * nothing is saved. sendPendingCrashes later sends saved files and renames each one after a
 * successful send so it is skipped afterwards.
 */
package com.renberix.sdk.core;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.egrows.sdk.sdk.common.Constants;
import com.egrows.sdk.sdk.common.mta.PointEntityCrash;
import com.egrows.sdk.sdk.common.mta.PointEntitySuper;
import com.egrows.sdk.sdk.common.network.BuriedPointRequest;
import com.egrows.sdk.sdk.common.utils.FileUtil;
import com.egrows.sdk.sdk.logger.SGVivaLog;
import com.android.volley.VolleyError;
import com.renberix.sdk.common.logger.LogFactory;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONObject;

/**
 * 捕获栈中含 SDK 包名前缀的崩溃，保存到缓存目录并上报。
 */
public class CrashReporter implements Thread.UncaughtExceptionHandler {
    /**
     * Captured before this object replaces it; uncaughtException forwards every crash to it, or
     * kills the process when it is null.
     */
    public final Thread.UncaughtExceptionHandler mDefaultHandler;
    public File sdkCacheDir;
    public long initTimestamp;
    public File crashDir;
    public String packageName;
    /**
     * Filled by loadPendingCrashIds with the second underscore-separated part of each non-empty
     * file name; because it is a set, repeated values are kept once.
     */
    public Set<String> pendingCrashIds;
    public String packagePrefix; // 存储包名前缀
    public String sdkVersion;

    public static final String HOT_UPDATE_CRASH_TAG = "hot_update_crash";

    /**
     * Because the only instance is created by SingletonHolder, the handler is installed the first
     * time getInstance is called, which can be before init has run.
     */
    public CrashReporter() {
        // 获取系统默认的 UncaughtException 处理器
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // 设置该 CrashHandler 为系统默认的
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * The JVM initializes this nested class lazily and only once, so INSTANCE is created on the
     * first getInstance call.
     */
    public static final class SingletonHolder {
        public static final CrashReporter INSTANCE = new CrashReporter();

        public static CrashReporter getInstance() {
            return INSTANCE;
        }
    }

    public static CrashReporter getInstance() {
        return CrashReporter.SingletonHolder.getInstance();
    }

    // 截取到第 n 个特定字符之前的内容
    public final String truncateBeforeNthChar(String str, char targetChar, int n) {
        // The input is returned unchanged for null, empty text, n of zero or less, or fewer than n
        // matches; for example, "a.b.c" with '.' and n = 3 has only two dots, so it comes back
        // whole.
        if (str == null || str.isEmpty() || n <= 0) {
            return str;
        }
        int count = 0;
        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) == targetChar) {
                count++;
                if (count == n) {
                    return str.substring(0, i);
                }
            }
        }
        return str;
    }

    // 上报热更新崩溃事件
    public final void reportHotUpdateCrash(long crashTimestamp, String crashContent) {
        try {
            // The common params are added last, so they overwrite any of the keys above that they
            // share; a failure is only logged, so crash handling goes on.
            Map<String, String> logMap = new HashMap<>();
            logMap.put("initTimestamp", String.valueOf(initTimestamp));
            logMap.put("crashTimestamp", String.valueOf(crashTimestamp));
            logMap.put("crashContent", crashContent);
            logMap.put("commonVersion", String.valueOf(Constants.getVersion()));
            logMap.put("wmsession_id", PointEntitySuper.getSessionId());
            logMap.put("appId", SdkInfo.getAppId());
            logMap.putAll(CommonParamHolder.getCommonParams());

            TrackingReporter.reportHotUpdate(HOT_UPDATE_CRASH_TAG, logMap);
        } catch (Throwable e) {
            LogFactory.getLogger().e(() -> ExceptionMessageAppender.appendMessage(e, new StringBuilder("crashTrack fail ")));
        }
    }

    // 初始化包名前缀
    public final void initPackagePrefix() {
        String className = this.getClass().getName();
        // For this class, com.renberix.sdk.core.CrashReporter gives the prefix com.renberix.sdk.
        packagePrefix = truncateBeforeNthChar(className, '.', 3);
    }

    // 格式化异常信息为 JSON 字符串
    public final String formatCrashInfo(long crashTimestamp, String crashContent) {
        try {
            JSONObject jsonObject = new JSONObject();
            // crashTimestamp is stored as a string, and sendCrashReport depends on that when it
            // reads the crash time back with an instanceof String check.
            jsonObject.put("initTimestamp", String.valueOf(this.initTimestamp));
            jsonObject.put("crashTimestamp", String.valueOf(crashTimestamp));
            jsonObject.put("crashContent", crashContent);
            jsonObject.put("commonVersion", String.valueOf(Constants.getVersion()));
            jsonObject.put("wmsession_id", PointEntitySuper.getSessionId());

            JSONObject sdkInfo = new JSONObject();
            sdkInfo.put("appPackageName", packageName);
            sdkInfo.put("sdkPackageName", SdkInfo.getSdkPackageName());
            sdkInfo.put("sdkVersionName", SdkInfo.getSdkVersion());
            sdkInfo.put("apiVersionName", "1.0.6");
            sdkInfo.put("appId", SdkInfo.getAppId());
            sdkInfo.put("coreVersion", BuildConfig.VERSION_NAME);
            jsonObject.put("sdkInfo", sdkInfo);

            JSONObject deviceInfo = new JSONObject();
            deviceInfo.put("brand", Build.BRAND);
            deviceInfo.put("model", Build.MODEL);
            deviceInfo.put("manufacturer", Build.MANUFACTURER);
            deviceInfo.put("osVersion", Build.VERSION.RELEASE);
            deviceInfo.put("androidVersion", Build.VERSION.SDK_INT);
            jsonObject.put("deviceInfo", deviceInfo);

            return jsonObject.toString();
        } catch (Throwable e) {
            LogFactory.getLogger().e(() -> ExceptionMessageAppender.appendMessage(e, new StringBuilder("formatCrashInfo fail ")));
            return null;
        }
    }

    public final String stackTraceToString(Throwable throwable) {
        StringWriter stringWriter = null;
        PrintWriter printWriter = null;
        try {
            stringWriter = new StringWriter();
            printWriter = new PrintWriter(stringWriter);
            throwable.printStackTrace(printWriter);
            Throwable cause = throwable.getCause();
            // The loop walks the cause chain and stops at null or when the chain returns to the
            // original throwable.
            while (cause != null && cause != throwable) {
                cause.printStackTrace(printWriter);
                cause = cause.getCause();
            }
            String compelete = stringWriter.toString();

            // 关闭流
            printWriter.close();
            return compelete;

        } catch (Throwable e) {
            LogFactory.getLogger().e(() -> ExceptionMessageAppender.appendMessage(e, new StringBuilder("write CrashContent fail")));
        } finally {
            if (printWriter != null) {
                printWriter.close();
            }
        }
        // Returns null on failure; saveCrash treats null or empty text as a failure and writes
        // nothing.
        return null;
    }

    /**
     * When the directory exists, the files are returned in the order FileUtil.orderByDate gives.
     * Otherwise the directory is created and null is returned, as it is after any exception, so
     * sendPendingCrashes stops.
     */
    public final File[] listCrashFiles(File crashDir) {
        try {
            if (crashDir.exists()) {
                return FileUtil.orderByDate(crashDir.getAbsolutePath());
            } else {
                crashDir.mkdirs();
            }
        } catch (Throwable throwable) {
        }
        return null;
    }

    public final void writeCrashFile(long crashTimestamp, String crashContent) {
        try {
            String content = formatCrashInfo(crashTimestamp, crashContent);
            String fileName = crashTimestamp + "_" + BuildConfig.VERSION_NAME + "_" + (crashTimestamp - this.initTimestamp);
            File crashFile = new File(this.crashDir, fileName);
            String crashFilePath = crashFile.getPath();
            com.renberix.sdk.common.util.FileUtil.writeFile(crashFilePath, content, false);
        } catch (Throwable e) {
            LogFactory.getLogger().e(() -> ExceptionMessageAppender.appendMessage(e, new StringBuilder("save crash file fail ")));
        }
    }

    public final void saveCrash(final Throwable ex) {
        // The timestamp is taken before the stack is turned into text, so the recorded time is as
        // close to the crash as possible.
        long crashTimestamp = System.currentTimeMillis();
        // 将异常栈转换为字符串
        final String crashContent = stackTraceToString(ex);
        if (TextUtils.isEmpty(crashContent)) {
            LogFactory.getLogger().e(() -> ExceptionMessageAppender.appendMessage(ex, new StringBuilder("CrashContent fail ")));
        } else {
            // 写入文件
            writeCrashFile(crashTimestamp, crashContent);
            // 上报热更新崩溃
            reportHotUpdateCrash(crashTimestamp, crashContent);
        }
    }

    // 根据包名前缀判断异常是否来自 SDK
    public final boolean isCrashFromSdk(Throwable throwable) {
        // A null or empty prefix means init has not run, so no crash counts as coming from the
        // SDK.
        if (packagePrefix == null || packagePrefix.isEmpty()) {
            return false;
        }
        StackTraceElement[] elements = throwable.getStackTrace();
        for (StackTraceElement element : elements) {
            // The prefix is matched anywhere in the class name with contains, not only at its
            // start.
            if (element.getClassName().contains(packagePrefix)) {
                return true;
            }
        }
        return false;
    }

    // 异步处理崩溃信息
    public final void handleCrashAsync(final Throwable throwable) {
        // Filtering and saving run on a new thread, and uncaughtException waits for it before
        // handing off to the next handler.
        Thread worker = new Thread(() -> {
            if (isCrashFromSdk(throwable)) {
                saveCrash(throwable);
            }
        });
        worker.start();
        try {
            // join blocks the crashing thread until saving and reporting finish; if the thread is
            // interrupted, the wait ends early and the crash is passed on.
            worker.join();
        } catch (InterruptedException ignored) {
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The finally block makes sure the crash reaches the previous handler, or ends the
        // process, even if handling throws.
        try {
            // 异步处理崩溃信息
            handleCrashAsync(ex);
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (mDefaultHandler != null) {
                // 交给系统处理
                mDefaultHandler.uncaughtException(thread, ex);
            } else {
                // 自己处理
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }
    }

    /**
     * Crash files go under the app cache directory in renberix/ex. If sendPendingCrashes runs
     * before init, the null directory makes listCrashFiles throw internally, and nothing is sent.
     */
    public void init(Context context) {
        this.initTimestamp = System.currentTimeMillis();
        this.packageName = context.getPackageName();
        this.pendingCrashIds = new CopyOnWriteArraySet<String>();
        this.sdkCacheDir = new File(context.getCacheDir(), "renberix");
        this.crashDir = new File(this.sdkCacheDir, "ex");
        if (!crashDir.exists()) {
            this.crashDir.mkdirs();

        }
        // 初始化包名前缀
        initPackagePrefix();
        loadPendingCrashIds();
    }

    // 加载待处理的崩溃 ID
    public final void loadPendingCrashIds() {
        if (this.crashDir.exists() && this.crashDir.listFiles() != null) {
            File[] files = this.crashDir.listFiles();
            for (File file : files) {
                if (file.exists() && file.length() > 0) {
                    String fileName = file.getName();
                    String[] parts = fileName.split("_");
                    if (parts.length > 1) {
                        String crashId = parts[1];
                        this.pendingCrashIds.add(crashId);
                    }
                }
            }

        }
    }

    // 重命名文件，避免重复上传该crash
    public final void renameToCached(File file) {
        if (file != null && file.exists()) {
            try {
                // renameTo reports failure through its return value, not an exception; a failed
                // rename is only logged, so that file is sent again on the next pass.
                final boolean result = file.renameTo(new File(file.getParent(), file.getName() + "_cache"));
                LogFactory.getDebugger().d(() -> " rename file result " + result);
            } catch (final Throwable throwable) {
                LogFactory.getLogger().e(() -> " rename file error " + throwable);
            }
        }
    }

    /**
     * Files whose names already end in "_cache", and files with empty content, are skipped. Each
     * send completes asynchronously, and the rename happens only in the success callback.
     */
    public void sendPendingCrashes() {
        File[] files = null;
        try {
            // 1. 有缓存的崩溃日志
            files = listCrashFiles(crashDir);
            if (files == null) {
                return;
            }
            // 2. 发送崩溃日志
            for (File file : files) {
                final String fileName = file.getName();
                if (!fileName.endsWith("_cache")) {
                    final String crashContent = FileUtil.readFileToString(file);
                    if (!TextUtils.isEmpty(crashContent)) {
                        sendCrashReport(file, crashContent);
                    }
                }
            }
        } catch (Throwable th) {
            SGVivaLog.e("send crash Log fail", th);
        }
    }

    public final void sendCrashReport(final File file, final String jsonCircumstances) {
        // The entity is built from the raw JSON, then its crash time is replaced with the stored
        // crashTimestamp when that value is a string. A parse failure is logged and the entity is
        // still sent.
        final PointEntityCrash entity = CrashEventFactory.WindCrash(jsonCircumstances);
        if (file != null && file.exists()) {
            LogFactory.getLogger().d(() -> "crash report " + file.getName());
            try {
                JSONObject jsonObject = new JSONObject(jsonCircumstances);
                Object crashTimestampObj = jsonObject.get("crashTimestamp");
                if (crashTimestampObj instanceof String) {
                    entity.setCrashTime(Long.parseLong((String) crashTimestampObj));
                }
            } catch (final Throwable e) {
                LogFactory.getLogger().e(() -> "set crash time fail " + e);
            }
        }
        entity.sendServe(new BuriedPointRequest.RequestListener() {
            @Override
            public void onSuccess() {
                LogFactory.getLogger().d(() -> "crash report onSuccess ");
                renameToCached(file);
            }

            @Override
            public void onErrorResponse(final VolleyError error) {
                LogFactory.getLogger().d(() -> "crash report onErrorResponse " + error);
            }
        });
    }
}

/*
 * Lazily created, process-wide singleton that keeps string price paths in a private
 * SharedPreferences file. The constructor tries to open that file through the application context
 * held by ClientMetadata. If no context is available yet, it logs the problem and leaves prefs and
 * editor null, and ensurePrefs retries on each later call. Writes share one editor under the
 * instance lock and are committed with apply. Reads return a detached copy that holds only the
 * String entries.
 */
package com.renberix.sdk.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.egrows.sdk.sdk.common.ClientMetadata;
import com.renberix.sdk.common.logger.LogFactory;

import java.util.HashMap;
import java.util.Map;

public class PricePathSpUtil {
    /**
     * This name selects the preferences file. Changing it leaves previously saved paths unreadable
     * through this class.
     */
    public static final String PREFS_NAME = "gm_price_paths";
    public static final String TAG = "[GmPricePathsSpUtil] ";
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    public volatile static PricePathSpUtil instance;
    public SharedPreferences prefs;
    /**
     * Both fields stay null until a context is available. All writes go through this single shared
     * editor, which is why savePath, removePath and clear lock on the instance.
     */
    public SharedPreferences.Editor editor;

    public static String getConstructorContextMessage() {
        return "GmPricePathsSpUtil: context is null in constructor";
    }

    public static String getContextMessage() {
        return "GmPricePathsSpUtil: context is null";
    }

    public static String getSavePricePathKeyError() {
        return "savePricePath: key or value is null";
    }

    public static String getRemovePricePathKeyError() {
        return "removePricePath: key is null";
    }

    /**
     * Lazy values hand the logger a message it builds only when it actually logs.
     */
    private static class RemovePathKeyLazy implements LogFactory.ILazyValue {
        public final Object get() {
            return "removePricePath: key is null";
        }
    }

    private static class ContextMessageLazy implements LogFactory.ILazyValue {
        public final Object get() {
            return "GmPricePathsSpUtil: context is null";
        }
    }

    private static class SavePricePathLogMessage implements LogFactory.ILazyValue {
        public final Object get() {
            return "savePricePath: key or value is null";
        }
    }

    private static class PricePathsContextLazy implements LogFactory.ILazyValue {
        public final Object get() {
            return "GmPricePathsSpUtil: context is null in constructor";
        }
    }

    public PricePathSpUtil() {
        Context context = ClientMetadata.getInstance().getContext();
        if (context != null) {
            // The application context is used so the long-lived singleton does not hold a
            // shorter-lived context.
            context = context.getApplicationContext();
        }
        if (context == null) {
            LogFactory.getDebugger().e(TAG, new PricePathsContextLazy());
        } else {
            prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            editor = prefs.edit();
        }
    }

    public static PricePathSpUtil getInstance() {
        if (instance == null) {
            synchronized (PricePathSpUtil.class) {
                // Double check
                if (instance == null) {
                    instance = new PricePathSpUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Returns true at once when both fields are already set. Otherwise it reopens the file,
     * returning false if ClientMetadata still has no context. The check and the assignment run
     * under the same lock, so two threads cannot both open the file.
     */
    public final boolean ensurePrefs() {
        synchronized (this) {
            if (prefs == null || editor == null) {
                Context context = ClientMetadata.getInstance().getContext();
                if (context != null) {
                    context = context.getApplicationContext();
                }
                if (context == null) {
                    LogFactory.getDebugger().e(TAG, new ContextMessageLazy());
                    return false;
                }
                prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
                editor = prefs.edit();
                return prefs != null && editor != null;
            }
        }
        return true;
    }

    /**
     * A null key or value is logged and ignored, and nothing is written.
     */
    public void savePath(String key, String value) {
        if (key == null || value == null) {
            LogFactory.getDebugger().e(TAG, new SavePricePathLogMessage());
            return;
        }

        if (!ensurePrefs()) {
            return;
        }

        synchronized (this) {
            editor.putString(key, value);
            // apply returns before the value reaches disk, but getAllPaths reads through prefs,
            // which already reflects the change in memory.
            editor.apply();
        }
    }

    /**
     * Returns an empty map when preferences cannot be opened. It reads without the instance lock
     * and returns a new map, so changing the result does not touch storage.
     */
    public Map<String, String> getAllPaths() {
        if (!ensurePrefs()) {
            return new HashMap<>();
        }

        Map<String, ?> allEntries = prefs.getAll();
        Map<String, String> result = new HashMap<>();

        for (Map.Entry<String, ?> entry : allEntries.entrySet()) {
            // savePath stores only strings, so entries of any other type are skipped rather than
            // cast.
            if (entry.getValue() instanceof String) {
                result.put(entry.getKey(), (String) entry.getValue());
            }
        }

        return result;
    }

    public void removePath(String key) {

        synchronized (this) {
            // A null key is rejected before prefs is touched, so nothing is removed.
            if (key == null) {
                LogFactory.getDebugger().e(TAG, new RemovePathKeyLazy());
                return;
            }

            if (!ensurePrefs()) {
                return;
            }

            editor.remove(key);
            editor.apply();
        }
    }

    public void clear() {

        synchronized (this) {
            if (!ensurePrefs()) {
                return;
            }
            // Removes every entry in the gm_price_paths file, not only one key.
            editor.clear();
            editor.apply();
        }
    }
}

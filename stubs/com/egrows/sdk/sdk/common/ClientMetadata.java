/*
 * Small replacement for the maker's common library (not the maker's code), written from the
 * calls the core plug-in makes.
 */
package com.egrows.sdk.sdk.common;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

/**
 * Device, app and network facts read from the Android APIs. It reads whatever it is asked for;
 * the core's DeviceContextManager decides when a device id may be asked for at all. Ids that need
 * a permission come back null without it.
 */
public final class ClientMetadata {
    private static final String PREFS = "sgviva_client_metadata";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_UID = "uid";

    private static final ClientMetadata INSTANCE = new ClientMetadata();

    private volatile Context context;
    private volatile boolean enableLocation;
    private volatile String userId = "";
    private volatile String uid = "";

    public static ClientMetadata getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps the application context and loads the ids kept across runs: the user id is made once
     * per install, the uid is the last one the server handed out.
     */
    public synchronized void initialize(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        SharedPreferences prefs = prefs();
        String stored = prefs.getString(KEY_USER_ID, null);
        if (stored == null) {
            stored = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_USER_ID, stored).apply();
        }
        userId = stored;
        uid = prefs.getString(KEY_UID, "");
    }

    public Context getContext() {
        return context;
    }

    /** The id this install goes by (made on first initialize); "" before initialize. */
    public static String getUserId() {
        return INSTANCE.userId;
    }

    /** The user id the mediation server assigned (see setUid); "" until it sent one. */
    public static String getUid() {
        return INSTANCE.uid;
    }

    public void setUid(String uid) {
        this.uid = uid == null ? "" : uid;
        if (context != null) {
            prefs().edit().putString(KEY_UID, this.uid).apply();
        }
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    public String getPackageName() {
        return context == null ? null : context.getPackageName();
    }

    public String getAppVersion() {
        PackageInfo info = packageInfo();
        return info == null ? null : info.versionName;
    }

    @SuppressWarnings("deprecation")
    public int getAppVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }

    public String getAndroidId() {
        return context == null ? null : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The phone's device id (needs READ_PHONE_STATE; newer systems refuse it to apps). */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getDeviceId() {
        TelephonyManager tm = telephony();
        if (tm == null || !granted(Manifest.permission.READ_PHONE_STATE)) {
            return null;
        }
        try {
            return tm.getDeviceId();
        } catch (SecurityException e) {
            return null;
        }
    }

    /** The IMEI of SIM slot {@code slotIndex}, under the same conditions as getDeviceId(). */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getDeviceId(int slotIndex) {
        TelephonyManager tm = telephony();
        if (tm == null || !granted(Manifest.permission.READ_PHONE_STATE)) {
            return null;
        }
        try {
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? tm.getImei(slotIndex) : tm.getDeviceId(slotIndex);
        } catch (SecurityException e) {
            return null;
        }
    }

    /**
     * The open anonymous device id. Only a vendor's id service hands it out and none is bundled
     * here, so there is none to give.
     */
    public String getOAID() {
        return null;
    }

    /** MCC+MNC of the registered network, e.g. "46000", as it goes into URLs; null without one. */
    public String getNetworkOperatorForUrl() {
        TelephonyManager tm = telephony();
        String operator = tm == null ? null : tm.getNetworkOperator();
        return operator == null || operator.isEmpty() ? null : operator;
    }

    public String getNetworkOperatorName() {
        TelephonyManager tm = telephony();
        return tm == null ? null : tm.getNetworkOperatorName();
    }

    public void setEnableLocation(boolean enableLocation) {
        this.enableLocation = enableLocation;
    }

    /** The newest last-known fix of the enabled providers, once location is enabled and allowed. */
    @SuppressLint("MissingPermission")
    public Location getLocation() {
        if (!enableLocation || context == null
                || !(granted(Manifest.permission.ACCESS_FINE_LOCATION) || granted(Manifest.permission.ACCESS_COARSE_LOCATION))) {
            return null;
        }
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return null;
        }
        Location best = null;
        try {
            for (String provider : lm.getProviders(true)) {
                Location location = lm.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return best;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private PackageInfo packageInfo() {
        try {
            return context == null ? null : context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private TelephonyManager telephony() {
        return context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private boolean granted(String permission) {
        return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }
}

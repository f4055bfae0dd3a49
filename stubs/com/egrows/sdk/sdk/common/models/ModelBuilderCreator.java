/*
 * Small replacement for the maker's common library (not the maker's code), written from the
 * calls the core plug-in makes.
 */
package com.egrows.sdk.sdk.common.models;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.DisplayMetrics;

import com.egrows.sdk.sdk.common.ClientMetadata;
import com.egrows.sdk.sdk.common.mta.DeviceContext;

import java.util.Locale;
import java.util.TimeZone;

/**
 * Builders of the request models, filled with what the device and the app tell. Device ids,
 * location and the operator come only through the DeviceContext, which decides what may be read.
 */
public final class ModelBuilderCreator {
    /** The app that opens mini-program ads. */
    static final String MINI_PROGRAM_HOST_PACKAGE = "com.tencent.mm";

    public static AdSlot.Builder createAdSlot() {
        return new AdSlot.Builder();
    }

    public static App.Builder createApp() {
        ClientMetadata metadata = ClientMetadata.getInstance();
        return new App.Builder()
                .package_name(metadata.getPackageName())
                .app_version(metadata.getAppVersion())
                .app_version_code(metadata.getAppVersionCode());
    }

    public static Device.Builder createDevice(DeviceContext deviceContext) {
        Device.Builder builder = new Device.Builder()
                .os("android")
                .os_version(Build.VERSION.RELEASE)
                .api_level(Build.VERSION.SDK_INT)
                .brand(Build.BRAND)
                .model(Build.MODEL)
                .manufacturer(Build.MANUFACTURER)
                .language(Locale.getDefault().toLanguageTag())
                .timezone(TimeZone.getDefault().getID());
        Context context = ClientMetadata.getInstance().getContext();
        if (context != null) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            builder.screen_width(metrics.widthPixels).screen_height(metrics.heightPixels).density(metrics.density);
        }
        Location location = deviceContext.getLocation();
        if (location != null) {
            builder.latitude(location.getLatitude()).longitude(location.getLongitude());
        }
        if (deviceContext.allowReadSpaceSize()) {
            try {
                StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
                builder.disk_total(stat.getTotalBytes()).disk_free(stat.getAvailableBytes());
            } catch (IllegalArgumentException e) {
                // the data partition cannot be read: sizes stay unset
            }
        }
        return builder;
    }

    public static DeviceId.Builder createDeviceId(DeviceContext deviceContext) {
        return new DeviceId.Builder()
                .user_id(ClientMetadata.getUserId())
                .android_id(deviceContext.getAndroidId())
                .oaid(deviceContext.getOaid())
                .imei(deviceContext.getImei())
                .imei1(deviceContext.getImei1())
                .imei2(deviceContext.getImei2());
    }

    public static Network.Builder createNetwork(DeviceContext deviceContext) {
        return new Network.Builder()
                .connection_type(connectionType())
                .carrier(deviceContext.getCarrier())
                .carrier_name(deviceContext.getCarrierName());
    }

    public static WXProgramReq createWXProgramReq() {
        boolean installed = false;
        Context context = ClientMetadata.getInstance().getContext();
        if (context != null) {
            try {
                context.getPackageManager().getPackageInfo(MINI_PROGRAM_HOST_PACKAGE, 0);
                installed = true;
            } catch (PackageManager.NameNotFoundException e) {
                // not installed, or not visible to this app
            }
        }
        return new WXProgramReq.Builder().wx_installed(installed).build();
    }

    /** 0 unknown or no connection, 1 wifi, 2 cellular, 3 ethernet, 4 other. */
    static int connectionType() {
        Context context = ClientMetadata.getInstance().getContext();
        if (context == null) {
            return 0;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities caps = cm == null ? null : cm.getNetworkCapabilities(cm.getActiveNetwork());
            if (caps == null) {
                return 0;
            }
            if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                return 1;
            }
            if (caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                return 2;
            }
            return caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ? 3 : 4;
        } catch (SecurityException e) {
            // no ACCESS_NETWORK_STATE permission
            return 0;
        }
    }
}

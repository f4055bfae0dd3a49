/*
 * Returns the app's first-install time from the package manager as a string of whole seconds since
 * the epoch. If that lookup throws, it falls back to the time captured just before the lookup.
 */
package com.renberix.sdk.core;

import android.content.Context;
import android.content.pm.PackageManager;

public class InstallTimeHelper {
    public static String getInstallTime(Context context) {
        // The time is read before the lookup, so the fallback reflects when the call began.
        long currentTimeMillis = System.currentTimeMillis();
        try {
            PackageManager packageManager = context.getPackageManager();
            String packageName = context.getPackageName();
            long firstInstallTime = packageManager.getPackageInfo(packageName, 0).firstInstallTime;
            // Integer division truncates milliseconds: 1234567 ms becomes "1234".
            return String.valueOf(firstInstallTime / 1000L);
        } catch (Exception e) {
            e.printStackTrace();
            return String.valueOf(currentTimeMillis / 1000L);
        }
    }
}

/*
 * Compares dotted numeric version strings part by part and reads the installed app's version name.
 * compareVersion works on its arguments alone, while getVersion asks the package manager through
 * the application context and falls back to "1.0.0" when that lookup throws.
 */
package com.soltador.viiva.common;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.soltador.viiva.ViivaApplication;

public class VersionCheck {
    /**
     * 参考compareTo(String anotherString) 方法
     */
    public static int compareVersion(String version, String appVersion) {
        // Only identical strings return early; "1.0" and "1.00" differ as text but still reach 0
        // through the numeric comparison below.
        if (version.equals(appVersion)) {
            return 0;
        }
        // The first argument goes into versionParts, so a positive result means `version` is
        // the higher one.
        String[] versionParts = version.split("\\.");
        String[] appVersionParts = appVersion.split("\\.");
        int index = 0;
        int minLen = Math.min(versionParts.length, appVersionParts.length);
        int diff = 0;

        // The assignment inside the condition leaves diff holding the first nonzero part
        // difference. For "1.2.10" against "1.2.9", diff is 1 at index 2. Any part that is not an
        // integer makes parseInt throw NumberFormatException.
        while (index < minLen
                && (diff = Integer.parseInt(versionParts[index]) - Integer.parseInt(appVersionParts[index])) == 0) {
            index++;
        }

        // With the shared prefix equal, a longer version counts as higher only if one of its extra
        // parts is above zero: "1.2.0" against "1.2" gives 0, and "1.2.1" against "1.2" gives 1.
        if (diff == 0) {
            for (int i = index; i < versionParts.length; i++) {
                if (Integer.parseInt(versionParts[i]) > 0) {
                    return 1;
                }
            }

            for (int i = index; i < appVersionParts.length; i++) {
                if (Integer.parseInt(appVersionParts[i]) > 0) {
                    return -1;
                }
            }
            return 0;
        } else {
            // Collapses the raw difference to 1 or -1, so 10 against 9 returns 1 rather than the
            // difference itself.
            return diff > 0 ? 1 : -1;
        }
    }

    public static String getVersion() {
        String versionName = "1.0.0";
        try {
            String pkName = ViivaApplication.getContext().getPackageName();
            PackageManager pm = ViivaApplication.getContext().getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(pkName, 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            versionName = "1.0.0";
        }
        return versionName;
    }

}

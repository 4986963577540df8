/*
 * Builds a short version label from the installed package's version name.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;


public final class VersionUtils {

    public static String getVersionLabel(Context context) {
        String version = null;
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // The label starts with a space, so a versionName of "1.2" gives " v1.2". The result
            // is null when the package lookup fails.
            version = " v" +pInfo.versionName;
        } catch (PackageManager.NameNotFoundException ex) {
            Log.e(VersionUtils.class.getName(), "Application version not found");
        }
        return version;
    }
}

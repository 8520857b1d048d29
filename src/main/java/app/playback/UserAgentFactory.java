package app.playback;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.fragment.app.StringConcat;

public final class UserAgentFactory {
    // 1. app info 2. OS environment 3. ExoPlayer engine version
    public static String buildUserAgent(Context context) {
        // Stays "?" when the package cannot be found. The exception is swallowed, so a user agent
        // is always built.
        String appInfo = "?";
        try {
            String packageName = context.getPackageName();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            appInfo = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }

        String osVersion = Build.VERSION.RELEASE;
        String osBuild = Build.VERSION.BASE_OS;
        String deviceModel = Build.MODEL;
        // 基础UA信息
        // The outlined helper a_2.h of the merged group android/support/v4/media/a_2 (out of the build)
        // runs here: its five parts joined in order.
        String baseUA = "JW Player SDK for Android/" + appInfo + " (Linux; Android " + osVersion + "; ";

        return StringConcat.e(baseUA, deviceModel, " Build/", osBuild, ") ExoPlayerLib/1.1.1");
    }

}

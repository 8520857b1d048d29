package app.player;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

public final class PlayerUserAgent {

    /**
     * The version falls back to "?" only when the package lookup fails.
     */
    public static String buildUserAgent(Context context) {
        String version = "?";
        try {
            final String packageName = context.getPackageName();
            final PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException ignored) { }
        String release = Build.VERSION.RELEASE;
        final String codeName;
        // Above API 22 the Build/ part comes from BASE_OS, which can be empty. On older releases
        // it repeats the release string.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            codeName = Build.VERSION.BASE_OS;
        } else {
            codeName = release;
        }
        final String sdk = "ExoPlayerLib/2.16.1";
        return "Acme Video SDK for Android/" + version +
                " (Linux; Android " + release + "; " +
                Build.MODEL + " Build/" + codeName + ") " + sdk;
    }
}

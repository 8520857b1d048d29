/*
 * Static Android helpers: an orientation flag and the API level, a connectivity check, opening
 * URLs and launching apps, and two values in one private preferences file.
 */
package quatatix;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import app.init.LoggerHolder;

import com.ixtenix.talkingtomtimerush.R;

import java.util.Objects;

import org.slf4j.Marker;
import org.slf4j.MarkerFactory;

public class IxbeNiaUtils {

    public static final Marker logMarker = MarkerFactory.getMarker("CommonUtils");
    /**
     * Preferences file shared by setFreshLoad and getIxbeNiaSession.
     */
    static final String SHARED_PREF_FILE = "o7gw_minigames";
    /**
     * Boolean key written by setFreshLoad.
     */
    static final String FRESH_LOAD = "isFreshLoad";

    public static boolean isPortrait(Context activity) {
        // Read from resources, so the value follows whichever resource set the system picks for
        // the current configuration.
        boolean retValue = activity.getResources().getBoolean(R.bool.is_portrait);
        return retValue;
    }

    @SuppressLint("MissingPermission")
    /** The device's video level: its Android API level, which the wall's minVideoLevel gates video rows on. */
    public static int getVideoLevel(Context context) {
        return android.os.Build.VERSION.SDK_INT;
    }

    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager mgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = mgr.getActiveNetworkInfo();
            // If there is no active network, or if any exception is thrown, the result is false.
            return activeNetworkInfo != null &&
                    activeNetworkInfo.isConnectedOrConnecting();
        } catch (Exception e) {
            Objects.requireNonNull(LoggerHolder.getLogger());
            return false;
        }

    }

    public static boolean setFreshLoad(Context context, boolean value) {
        SharedPreferences sharedPref = context.getSharedPreferences(SHARED_PREF_FILE, Context.MODE_PRIVATE);
        if (sharedPref != null) {
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putBoolean(FRESH_LOAD, value);
            // commit writes synchronously and returns whether the write succeeded. The method also
            // returns false when no preferences object is obtained.
            return editor.commit();
        }
        return false;
    }

    public static boolean isNotBlank(String value) {
        // Whitespace counts as blank: "  " trims to empty and gives false, while " a " gives true.
        boolean notBlank = value != null && !value.trim().isEmpty();
        return notBlank;
    }

    public static void openUrl(Context context, String url)
            throws Exception {
        Uri marketUri = Uri.parse(url);
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
        // NEW_TASK lets a non-Activity context start the activity. Failures, such as no app
        // handling the URI, are thrown to the caller.
        marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(marketIntent);
    }

    public static void launchApp(Context context, String packageName) {
        try {
            PackageManager manager = context.getPackageManager();
            Intent i = manager.getLaunchIntentForPackage(packageName);
            // getLaunchIntentForPackage returns null when the package has no launch intent. The
            // NullPointerException this causes is caught below like any other failure.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        } catch (Exception e) {
            Objects.requireNonNull(LoggerHolder.getLogger());
        }
    }

    public static int getIxbeNiaSession(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(SHARED_PREF_FILE, Context.MODE_PRIVATE);
        // Returns 0 when the key is absent.
        return sharedPref.getInt("ixbeNiaSession", 0);
    }
}

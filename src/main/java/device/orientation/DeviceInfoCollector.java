/*
 * Gathers one snapshot of app and device facts into a DeviceInfo: the app label and package, a
 * fixed SDK version string, the device model, the caption and touch-exploration accessibility
 * states, and a comma-joined list of every media codec name. The model also feeds getDeviceType,
 * which maps it to a numeric device type. Each call queries the package manager, two system
 * services and the codec list afresh, and nothing is cached.
 */
package device.orientation;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.CaptioningManager;


public final class DeviceInfoCollector {
    public static DeviceInfo collectDeviceInfo(Context context) {

        PackageManager packageManager = context.getPackageManager();
        ApplicationInfo applicationInfo;
        try {
            // Looks up this app's own package, so the lookup normally succeeds; if it throws, the
            // label below falls back to Unknown.
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            applicationInfo = null;
        }

        String appName;
        if (applicationInfo != null) {
            appName = packageManager.getApplicationLabel(applicationInfo).toString();
        } else {
            appName = "Unknown";
        }

        String packageName = context.getPackageName();
        // String concatenation appends the digit, so this always yields 4.18.3+1.
        String sdkVersion = "4.18.3+" + 1;
        String model = Build.MODEL;

        // Both accessibility flags are read once here, so later changes in system settings are not
        // reflected in the returned object.
        CaptioningManager captioningManager = (CaptioningManager) context.getSystemService(Context.CAPTIONING_SERVICE);
        boolean captionsEnabled = captioningManager.isEnabled();
        AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        boolean touchExplorationEnabled = accessibilityManager.isTouchExplorationEnabled();

        // ALL_CODECS lists every codec, including those not suitable for normal playback, not just
        // the regular ones.
        MediaCodecInfo[] codecInfos = new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos();
        String codecNames = "";
        for (int i = 0; i < codecInfos.length; i++) {
            MediaCodecInfo codec = codecInfos[i];
            // Adds a comma after every name except the last, so codecs a, b and c give a,b,c, and
            // an empty codec list leaves the string empty.
            if (i != codecInfos.length - 1) {
                codecNames = new StringBuilder(codecNames).append(codec.getName()).append(",").toString();
            } else {
                codecNames = new StringBuilder(codecNames).append(codec.getName()).toString();
            }
        }

        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.appName = appName;
        deviceInfo.packageName = packageName;
        deviceInfo.sdkVersion = sdkVersion;
        deviceInfo.model = model;
        deviceInfo.captionsEnabled = captionsEnabled;
        deviceInfo.touchExplorationEnabled = touchExplorationEnabled;
        deviceInfo.codecNames = codecNames;
        // The type is derived from the same model string stored above, so the two fields always
        // agree.
        deviceInfo.deviceType = getDeviceType(model);
        return deviceInfo;
    }

    // Maps the device model name to a numeric device type.
    private static int getDeviceType(String model) {
        // Checked in order: AFT prefix gives 6, KF prefix gives 8 for WI or WA endings or exact
        // KFOT or KFTT and 1 otherwise, exact Kindle Fire gives 8, anything else 1. E.g. KFAPWI
        // gives 8, AFTMM gives 6.
        if (model.startsWith("AFT")) {
            return 6;
        } else if (model.startsWith("KF")) {
            return model.endsWith("WI") || model.endsWith("WA") || model.equals("KFOT") || model.equals("KFTT") ? 8 : 1;
        } else {
            return model.equals("Kindle Fire") || model.equals("KFOT") || model.equals("KFTT") ? 8 : 1;
        }
    }
}

package ads.model;

import android.graphics.Bitmap;

import java.util.List;

import ads.request.AdRequest;
import ads.request.DeviceInfo;

public interface AppInfoProvider {

    DeviceInfo getDeviceInfo();

    Bitmap getBitmap();

    List<String> getCategories();

    /** The installed apps the RTB request names (its o7hb "installedapps" are getCategories()). */
    default List<String> installedApps() {
        return getCategories();
    }

    String getUserId();

    List<String> getTags(String s);

    String getCountry();

    String getSessionId();

    String getAdvertisingId();

    String getApp();

    String getAppVersion();

    String getPlatform();

    /**
     * Returns a boxed Boolean, so the result may be null; unboxing it directly can throw
     * NullPointerException.
     */
    Boolean isTestMode();

    String getLanguage();

    boolean isPaidUser();

    boolean hasConsent();

    /** Whether the device has a network connection now (filter.ConnectionFilter). */
    boolean isNetworkAvailable();

    AdRequest getAdRequest();

    /** The banner settings (AdmobBannerAdapter): the display details this provider hands out. */
    default DeviceInfo getBannerSettings() {
        return getDeviceInfo();
    }

    /**
     * Where a fit-parent banner sits (AdmobBannerAdapter). No file of this version hands the
     * engine's banner alignment (Banner.align) to the mediation side, so it is left unset.
     */
    default Object getBannerPosition() {
        return null;
    }
}

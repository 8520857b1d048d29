package ads.request;

/**
 * The device details an AppInfoProvider hands out; they are the banner settings the AdMob banner
 * adapter reads (AppInfoProvider.getBannerSettings).
 */
public interface DeviceInfo {

    /** Whether the app shows banners at the adaptive sizes at all (smart banners on). */
    boolean isAvailable();

    /** Whether banners keep the fixed size on this display (an unfolded foldable). */
    boolean isNonAdaptive();
}

/*
 * Holds mutable ad configuration shared across threads. Every field is @Volatile, so a write on
 * one thread is seen by reads on others, but updates to several fields together are not atomic. By
 * default ads, adaptive and smart banners and header bidding are all off.
 */
package ads3

import adapter.api.AdAdapterFactory

class AdsSettings {
    @Volatile
    var isAppQualityTrackingTestMode: Boolean = false

    @Volatile
    var isAdsEnabled: Boolean = false

    @Volatile
    var isAdaptiveBannersEnabled: Boolean = false

    @Volatile
    var isSmartBannerEnabled: Boolean = false

    @Volatile
    var offlineBannerResources: List<Int> = emptyList()

    @Volatile
    var isPaidUser: Boolean = false

    /** Sent in the RTB request's o7hb extension (iap, af). */
    @Volatile
    var isHeaderBiddingEnabled: Boolean = false

    @Volatile
    var isHeaderBiddingDebug: Boolean = false

    @Volatile
    var adProviderProxyFactories: List<AdAdapterFactory>? = null

    /**
     * The text leaves out isAdsEnabled and both header-bidding flags.
     */
    override fun toString(): String {
        return "O7AdsSettings(" +
                "isAdaptiveBannersEnabled=" + isAdaptiveBannersEnabled + ", " +
                "isPaidUser=" + isPaidUser + ", " +
                "isSmartBannerEnabled=" + isSmartBannerEnabled + ", " +
                "isAppQualityTrackingTestMode=" + isAppQualityTrackingTestMode + ", " +
                "offlineBannerResources=" + offlineBannerResources + ", " +
                "adProviderProxyFactories=" + adProviderProxyFactories + ")"
    }
}

package request

import ad.adapters.IbaStatus
import app.ads.request.AdRequestBase

/**
 * What an ad.adapters.BaseAdAdapter knows about one ad request, built by its buildFilterContext
 * just before its filter.AdFilter checks run. Each adapter sets the fields it has; the rest keep
 * their defaults.
 */
class AdRequest2 @JvmOverloads constructor(
    @JvmField var source: Any? = null,
    @JvmField var placementId: String? = null,
    @JvmField var adUnitId: String? = null,
    @JvmField var ibaStatus: IbaStatus? = null,
    @JvmField var isHeaderBidding: Boolean = false,
    @JvmField var priority: Int = 0,
    @JvmField var adType: Int = 0,
    @JvmField var hasExpiry: Boolean = false,
    @JvmField var width: Int = 0,
    @JvmField var height: Int = 0,
) : AdRequestBase {
    @JvmField var adProviderId: String? = null
    @JvmField var sessionId: String? = null
    @JvmField var position: Int = 0
    @JvmField var adCount: Int = 0
    @JvmField var impressionLock: Int = 0
    @JvmField var enabled: Boolean = false
    @JvmField var expiring: Boolean = false
    @JvmField var rewarded: Boolean = false
    @JvmField var preloaded: Boolean = false
    /** Loads so far and the cap on them (filter.LoadCapFilter; 0 = none). */
    @JvmField var loadCount: Int = 0
    @JvmField var loadCap: Int = 0
    /** Whether the network SDK is initialized, and the IBA flag it was initialized with (filter.SdkStateFilter). */
    @JvmField var sdkInitialized: Boolean = false
    @JvmField var ibaSetAtInit: Boolean = false
    /** Results of this unit already stored, and how many may be (filter.StorageFilter). */
    @JvmField var storedCount: Int = 0
    @JvmField var storageLimit: Int = 0
    /** What the offline banner (app/ads/offline/OfflineBannerAd) tells of its request: its count, interaction, impressions, sound, direct sale and bid id (the ad unit). */
    @JvmField var requestId: Int = 0
    @JvmField var interactionType: Int = 0
    @JvmField var impressionsCount: Int = 0
    @JvmField var muted: Boolean = false
    @JvmField var directSold: Boolean = false
    @JvmField var bidId: String? = null
}

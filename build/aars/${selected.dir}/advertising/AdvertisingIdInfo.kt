package advertising

/**
 * Holds the advertising ID, which may be null, and the limit-ad-tracking flag.
 */
data class AdvertisingIdInfo(
    val id: String?,
    val isLimitAdTrackingEnabled: Boolean
)

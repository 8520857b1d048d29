package app.advertising

/**
 * id may be null even when a retriever returns a result.
 */
data class AdvertisingIdInfo(
    val id: String?,
    val isLimitAdTrackingEnabled: Boolean,
)

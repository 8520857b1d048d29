package advertising.id

/**
 * id is nullable, so callers must handle a missing identifier separately from the tracking flag.
 */
data class AdvertisingIdInfo(val id: String?, val isLimitAdTrackingEnabled: Boolean)

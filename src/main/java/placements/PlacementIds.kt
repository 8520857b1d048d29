package placements

/**
 * Bigo's placement ids: the app id the SDK is initialized with and the ad slot an ad is requested
 * for; a missing key gives an empty string.
 */
class PlacementIds(placements: Map<String, *>?) {
    val appId: String = placements?.get("appId")?.toString() ?: ""
    val slotId: String = placements?.get("slotId")?.toString() ?: ""
}

package ads.privacy

/**
 * Defaults to an empty map; equality compares map contents.
 */
data class VendorInfo(
    val infoMap: Map<String, String> = emptyMap()
)

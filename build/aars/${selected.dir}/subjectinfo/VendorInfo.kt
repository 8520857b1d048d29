package subjectinfo

/**
 * Vendor-specific key/value information.
 */
data class VendorInfo(
    val infoMap: Map<String, String> = emptyMap(),
)

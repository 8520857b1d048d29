package app.compliance.data

/**
 * Defaults to an empty map; DefaultComplianceChecker returns this for every vendor id.
 */
data class VendorInfo(
        val infoMap: Map<String, String> = emptyMap()
)

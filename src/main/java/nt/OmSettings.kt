package nt

/**
 * A renderer's Open Measurement settings: whether OM measures its ads, and the partner name the
 * sessions report.
 */
data class OmSettings(
    val enabled: Boolean = false,
    val partnerName: String = "",
)

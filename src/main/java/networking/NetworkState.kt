package networking

/**
 * One reading of the device's network: usable for internet, validated, and over Wi-Fi.
 */
data class NetworkState(
    val available: Boolean,
    val connected: Boolean,
    val wifi: Boolean,
)

package configmodel

/**
 * The service URLs of the remote config's "serviceDiscovery" section; each is null when absent.
 */
class ServiceSettings(
    val felisUrl: String? = null,
    val configUrl: String? = null,
    val revenueUrl: String? = null,
    val experimentsUrl: String? = null,
    val messagingUrl: String? = null,
)

package ads.model

/**
 * Bundles the banner and video API id sets reported for one network.
 */
data class CreativeApi(
    val networkId: String,
    val bannerApi: Set<Int>,
    val videoApi: Set<Int>,
)

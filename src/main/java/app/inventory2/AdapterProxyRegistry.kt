/*
 * Keeps adapter factories in one map per ad type, each keyed by the pair of SDK id and
 * implementation id. registerAdapter picks the map from the factory's own ad type, and lookups go
 * through the same proxiesFor switch, so an ad type outside the seven handled ones throws on both
 * registration and lookup.
 */
package app.inventory2

import ads.model.AdStore
import ads.adapter.AdapterConfig
import ads.adapter.AdapterFactory
import ads.model.AdType

class AdapterProxyRegistry : AdStore {
    /**
     * A second factory with the same id pair and type replaces the first one.
     */
    private val bannerProxies = HashMap<Pair<String, String>, AdapterFactory?>()
    private val interstitialProxies = HashMap<Pair<String, String>, AdapterFactory?>()
    private val rewardedProxies = HashMap<Pair<String, String>, AdapterFactory?>()
    private val nativeProxies = HashMap<Pair<String, String>, AdapterFactory?>()
    private val mrecProxies = HashMap<Pair<String, String>, AdapterFactory?>()
    private val appOpenProxies = HashMap<Pair<String, String>, AdapterFactory?>()
    private val splashProxies = HashMap<Pair<String, String>, AdapterFactory?>()
    private val adapterConfigs = ArrayList<AdapterConfig>()

    override fun getAdapters(adTypes: AdType): List<AdapterFactory?> {
        // Returns a copy of the values, so changing the list does not change the registry.
        return ArrayList(proxiesFor(adTypes).values)
    }

    override fun getAdapter(
        sdkKey: String,
        adTypes: AdType,
        implementation: String
    ): AdapterFactory? {
        val adapterKey = Pair(sdkKey, implementation)
        // Null when nothing was registered for this pair under this ad type.
        return proxiesFor(adTypes)[adapterKey]
    }

    override fun registerAdapter(adapterProxyProvider: AdapterFactory) {
        val adapterKey = Pair(
            adapterProxyProvider.sdkId, adapterProxyProvider.implementationId
        )
        val adType = adapterProxyProvider.adType
        val proxies = proxiesFor(adType)
        proxies[adapterKey] = adapterProxyProvider
    }

    override fun allAdTypes(): List<AdapterConfig?> {
        return adapterConfigs
    }

    private fun proxiesFor(adType: AdType): MutableMap<Pair<String, String>, AdapterFactory?> {
        return when (adType) {
            AdType.BANNER -> bannerProxies
            AdType.MREC -> mrecProxies
            AdType.INTERSTITIAL -> interstitialProxies
            AdType.REWARDED -> rewardedProxies
            AdType.NATIVE -> nativeProxies
            AdType.APP_OPEN -> appOpenProxies
            AdType.SPLASH -> splashProxies
            else -> throw UnsupportedOperationException("Unrecognized ad type ${adType.value}")
        }
    }
}

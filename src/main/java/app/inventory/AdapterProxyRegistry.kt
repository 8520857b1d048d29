/*
 * Keeps ad adapter factories in one map per ad type, each keyed by the pair of SDK id and
 * implementation id. register files a factory under its own ad type, and create looks one up by
 * the same pair. Both go through proxiesForType, so a factory is found only when it is asked for
 * with the type it was registered under.
 */
package app.inventory

import adapter.api.AdAdapterFactory
import ads.model.AdType

class AdapterProxyRegistry : ComponentRegistry {

    /**
     * Lists only the factories registered as rewarded, copied into a new list.
     */
    override fun getItems(): ArrayList<AdAdapterFactory> = proxiesForType(AdType.REWARDED).values.toCollection(arrayListOf())

    private val defaultProxies = hashMapOf<Pair<String, String>, AdAdapterFactory>()
    private val interstitialProxies = hashMapOf<Pair<String, String>, AdAdapterFactory>()
    private val rewardedProxies = hashMapOf<Pair<String, String>, AdAdapterFactory>()
    private val nativeProxies = hashMapOf<Pair<String, String>, AdAdapterFactory>()
    private val appOpenProxies = hashMapOf<Pair<String, String>, AdAdapterFactory>()
    private val bannerProxies = hashMapOf<Pair<String, String>, AdAdapterFactory>()
    private val mrecProxies = hashMapOf<Pair<String, String>, AdAdapterFactory>()
    private val splashProxies = hashMapOf<Pair<String, String>, AdAdapterFactory>()
    private val videoProxies = hashMapOf<Pair<String, String>, AdAdapterFactory>()

    /**
     * Returns the live map, not a copy; any type outside these nine throws.
     */
    fun proxiesForType(adType: AdType): HashMap<Pair<String, String>, AdAdapterFactory> {
        return when (adType) {
            AdType.NONE -> defaultProxies
            AdType.INTERSTITIAL -> interstitialProxies
            AdType.REWARDED -> rewardedProxies
            AdType.NATIVE -> nativeProxies
            AdType.BANNER -> bannerProxies
            AdType.APP_OPEN -> appOpenProxies
            AdType.MREC -> mrecProxies
            AdType.SPLASH -> splashProxies
            AdType.VIDEO -> videoProxies
            else -> throw UnsupportedOperationException("Unrecognized ad type ${adType.value}")
        }
    }

    override fun register(adapterProxyProvider: AdAdapterFactory) {
        val key = Pair(adapterProxyProvider.sdkId, adapterProxyProvider.implementationId)
        val adapters = proxiesForType(adapterProxyProvider.adType)
        // A second factory with the same ids and type replaces the first.
        adapters[key] = adapterProxyProvider
    }

    override fun create(sdkKey: String, adTypes: AdType, implementation: String): AdAdapterFactory? {
        val key = Pair(sdkKey, implementation)
        val proxies = proxiesForType(adTypes)
        // Null when nothing is stored under the pair for that type.
        return proxies[key]
    }
}

package ad.adapters

import app.ads.result.AdError2
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter

/**
 * What an adapter loads for: the ad provider that starts the load (ads.preload.BaseAdProvider hands
 * itself to AdAdapter.loadAd), passed on to the adapter's AdLoadCallbacks, which report the load's
 * end back to it.
 */
interface AdConfig {
    /** The adapter failed to load. */
    fun markFailed(adapter: AdAdapter, mediationError: AdError2)

    /** The adapter loaded. */
    fun markLoaded(adapter: AdAdapter)
}

package loader

import ads.adapter.AdLoader2
import ads.adapter.BaseAdAdapter
import ad.adapters.AdConfig
import app.ads.result.ErrorCode
import errors.AdError2
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * The loader an adapter is shown with (BaseAdAdapter.show hands it to the adapter's AdEventTracker):
 * it stays active until the adapter reports a load (onAdLoaded) or a failure (AdEventTracker.onAdReward
 * sets failed and error), and signals [condition] on each change, so a thread waiting on it wakes;
 * the provider the adapter loads for (ads.preload.BaseAdProvider, the AdConfig of its loadAd), if any,
 * is told the load or the failure.
 * Only an active loader changes state, so the first outcome sticks.
 */
open class ActiveAdLoader(private val provider: AdConfig? = null) : AdLoader2 {
    val lock = ReentrantLock()
    val condition: Condition = lock.newCondition()
    var status = AdLoaderStates.LoaderStatus.active
    var error: AdError2? = null

    fun onAdLoaded(adapter: BaseAdAdapter) {
        lock.withLock {
            if (status == AdLoaderStates.LoaderStatus.active) {
                status = AdLoaderStates.LoaderStatus.loaded
                condition.signal()
                provider?.markLoaded(adapter)
            }
        }
    }

    /** A failed load (AdEventTracker.onAdReward) told to the provider, its code as the ErrorCode of that rank (1 to 9; any other is OTHER). */
    fun onAdFailed(adapter: BaseAdAdapter, error: AdError2) {
        provider?.markFailed(adapter, app.ads.result.AdError2(ErrorCode.values().getOrElse(error.code - 1) { ErrorCode.OTHER }, error.message))
    }

    /** Ends the wait once the ad is shown: an active loader stops. */
    fun finish() {
        lock.withLock {
            if (status == AdLoaderStates.LoaderStatus.active) {
                status = AdLoaderStates.LoaderStatus.stopped
                condition.signal()
            }
        }
    }
}

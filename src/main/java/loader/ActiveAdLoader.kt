package loader

import ads.adapter.AdLoader2
import ads.adapter.BaseAdAdapter
import errors.AdError2
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * The loader an adapter is shown with (BaseAdAdapter.show hands it to the adapter's AdEventTracker):
 * it stays active until the adapter reports a load (onAdLoaded) or a failure (AdEventTracker.onAdReward
 * sets failed and error), and signals [condition] on each change, so a thread waiting on it wakes.
 * Only an active loader changes state, so the first outcome sticks.
 */
open class ActiveAdLoader : AdLoader2 {
    val lock = ReentrantLock()
    val condition: Condition = lock.newCondition()
    var status = AdLoaderStates.LoaderStatus.active
    var error: AdError2? = null

    fun onAdLoaded(adapter: BaseAdAdapter) {
        lock.withLock {
            if (status == AdLoaderStates.LoaderStatus.active) {
                status = AdLoaderStates.LoaderStatus.loaded
                condition.signal()
            }
        }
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

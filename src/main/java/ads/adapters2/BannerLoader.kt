/*
 * Lets only one adapter initialization run at a time for each placement key. Each key gets its own
 * Mutex in a shared map. The lock covers the wait for the LoadState delivered through the
 * continuation given to StatusCallback, plus any delay that state asks for. The lock is released
 * before the result is used. Error states go to callbacks.onError and return. Initialized and
 * Delayed run onReady outside the lock.
 */
package ads.adapters2

import android.app.Activity
import adapter.api.AdAdapter2
import adapter.api.PeldeRo
import adapter.api.LoadState
import ads.model.LegislationData
import app.inventory.SdkBridge
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import java.util.concurrent.ConcurrentHashMap
import adapter.error.AdError2

object BannerLoader {

    private val mutexes by lazy { ConcurrentHashMap<String, Mutex>() }

    suspend fun loadWithMutex(
        activity: Activity,
        adapter: AdAdapter2,
        placement: String,
        legislation: LegislationData,
        sdk: SdkBridge,
        callbacks: PeldeRo,
        onReady: suspend () -> Unit
    ) {
        // Kotlin's ConcurrentMap.getOrPut uses putIfAbsent, so concurrent first calls for a
        // placement still end up sharing one Mutex.
        val mutex = mutexes.getOrPut(placement) { Mutex() }
        // Only the initialization and its optional delay run under the per-placement lock
        mutex.lock()
        // The finally block unlocks even if show2 throws or the coroutine is cancelled while
        // suspended. Without it, later loads for this placement would wait forever.
        val initResult = try {
            val result = suspendCancellableCoroutine<LoadState> { cont ->
                adapter.show2(
                    activity = activity,
                    legislationData = legislation,
                    statusCallback = StatusCallback(cont),
                    privacyConfigCallback = PrivacyConfigCallback(placement, sdk, activity, legislation)
                )
            }

            adapter.toString()

            // A Delayed state with a null timeout goes on at once. A non-null timeout keeps the
            // lock held for that long, so other loads for the placement wait too.
            if (result is LoadState.Delayed) {
                result.timeout?.let { delay(it) }
            }

            result
        } finally {
            mutex.unlock()
        }

        when (initResult) {
            is LoadState.Response2 -> {
                callbacks.onError(AdError2(1, initResult.detail, initResult.value, null))
                return
            }
            LoadState.TimedOut -> {
                // A timeout is reported as code 1 with the value "0". A Response2 state passes its
                // own detail and value.
                callbacks.onError(AdError2(1, "Initialization timed out", "0", null))
                return
            }
            LoadState.Initialized -> {
                onReady()
            }
            is LoadState.Delayed -> {
                onReady()
            }
        }
    }
}

/*
 * Keeps the latest advertising ID info and refreshes it in the background. Each
 * refreshAdvertisingId call cancels any refresh still running and installs a new
 * CompletableDeferred in refreshDeferred. It then launches a job on the default dispatcher that
 * asks the retrievers in order, stores the first non-null result and completes the deferred.
 * Listeners are then told of the result on the main dispatcher. RequireAdvertisingIdInfoTask reads
 * refreshDeferred and advertisingIdInfo from other coroutines, which is why the shared fields are
 * volatile.
 */
package app.advertising

import android.content.Context
import compliance.core.Logger2
import compliance.persistence.SwitchSupplier
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Class responsible for retrieving and storing advertising ID information.
 */
class AdvertisingIdInfoManager internal constructor(
    private val context: Context,
    internal val advertisingIdRetrieverFactory: AdvertisingIdRetrieverFactory,
    private val scope: CoroutineScope,
    private val mainDispatcher: CoroutineDispatcher,
    private val defaultDispatcher: CoroutineDispatcher
) {
    interface AdvertisingIdListener {
        fun onAdvertisingIdInfoUpdated(advertisingIdInfo: AdvertisingIdInfo?): Unit
    }

    /**
     * Built on first use, inside the first refresh job; an empty list takes the skip branch, which
     * leaves advertisingIdInfo unchanged.
     */
    private val advertisingIdRetrievers: List<AdvertisingIdRetriever> by lazy(SwitchSupplier(this, 16) as () -> List<AdvertisingIdRetriever>)

    // State

    private val listeners = ArrayList<AdvertisingIdListener>()

    @Volatile
    internal var refreshDeferred: CompletableDeferred<Unit>? = null

    @Volatile
    internal var refreshJob: Job? = null

    @Volatile
    var advertisingIdInfo: AdvertisingIdInfo? = null
        private set

    fun refreshAdvertisingId() {
        // Completing the old deferred lets anyone awaiting the cancelled refresh return at once
        // instead of waiting for their timeout.
        refreshJob?.cancel()
        refreshDeferred?.complete(Unit)

        val newDeferred = CompletableDeferred<Unit>()
        refreshDeferred = newDeferred

        refreshJob = scope.launch(defaultDispatcher) jobLaunch@{
            if (advertisingIdRetrievers.isEmpty()) {
                if (Logger2.enabled) Logger2.fileLogger.log("Skip loading advertising ID, implementation is not provided.")
                // A cancelled job may already have been replaced, and refreshDeferred would then
                // be the newer refresh's deferred, so it must not be completed here.
                if (!isActive) return@jobLaunch
                refreshDeferred?.complete(Unit)
            } else {
                var adNfo: AdvertisingIdInfo? = null
                // The first retriever that returns non-null wins. If every retriever returns null,
                // null is stored, which clears any earlier value.
                for (an in advertisingIdRetrievers) {
                    adNfo = an.retrieveAdvertisingIdInfo(context)
                    if (adNfo != null) {
                        break
                    }
                }

                if (!isActive) return@jobLaunch

                this@AdvertisingIdInfoManager.advertisingIdInfo = adNfo
                refreshDeferred?.complete(Unit)
                val l = "Advertising info = $advertisingIdInfo"
                if (Logger2.enabled) Logger2.fileLogger.log(l)

                withContext(mainDispatcher) {
                    // Callbacks iterate over a copy taken under the lock, so the list can change
                    // while listeners run.
                    val listeners = synchronized(listeners) { ArrayList(listeners) }
                    for (listener in listeners) {
                        listener.onAdvertisingIdInfoUpdated(advertisingIdInfo)
                    }
                }
            }

            // Only a job still active clears the fields, so a cancelled job never nulls out the
            // job and deferred of a newer refresh.
            if (!isActive) return@jobLaunch
            refreshJob = null
            refreshDeferred = null
        }
    }
}

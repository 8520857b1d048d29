package app.util2

import androidx.lifecycle.Observer
import com.ixtenix.felis.core.config.Config
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import configmodel.ConfigState

/**
 * Suspends until the config state becomes Loaded; returns at once if it is Loaded already.
 */
suspend fun waitUntilAvailable(config: Config) {
    if (config.getConfigState().value is ConfigState.Loaded) {
        // config is already available
        return
    }

    val awaiter = CompletableDeferred<Unit>()

    // LiveData accepts observeForever only on the main thread.
    withContext(Dispatchers.Main) {
        config.getConfigState().observeForever(AvailabilityObserver(awaiter, config))
    }

    awaiter.await()
}

class AvailabilityObserver(
    private val deferred: CompletableDeferred<Unit>,
    private val config: Config
) : Observer<ConfigState> {

    override fun onChanged(value: ConfigState) {
        // Other statuses are ignored and the observer stays registered until Loaded arrives.
        if (value is ConfigState.Loaded) {
            deferred.complete(Unit)

            // remove myself
            config.getConfigState().removeObserver(this)
        }
    }

}

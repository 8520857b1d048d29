package app.util2

import androidx.lifecycle.Observer
import com.ixtenix.felis.core.config.Config
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.valnelor.ConfigStatus

/**
 * Suspends until config has a country code or its status becomes Loaded; returns at once if a
 * country code is already present.
 */
suspend fun waitUntilAvailable(config: Config) {
    if (config.countryCode() != null) {
        // config is already available
        return
    }

    val awaiter = CompletableDeferred<Unit>()

    // LiveData accepts observeForever only on the main thread.
    withContext(Dispatchers.Main) {
        config.status.observeForever(AvailabilityObserver(awaiter, config))
    }

    awaiter.await()
}

class AvailabilityObserver(
    private val deferred: CompletableDeferred<Unit>,
    private val config: Config
) : Observer<ConfigStatus> {

    override fun onChanged(value: ConfigStatus) {
        // Other statuses are ignored and the observer stays registered until Loaded arrives.
        if (value is ConfigStatus.Loaded) {
            deferred.complete(Unit)

            // remove myself
            config.status.removeObserver(this)
        }
    }

}

package app.util4

import androidx.lifecycle.Observer
import com.ixtenix.felis.core.config.Config
import connectivity.ConnectivityState
import kotlinx.coroutines.CompletableDeferred

class WaitUntilAvailableAction(
    private val config: Config,
    private val deferred: CompletableDeferred<Unit>,
) {
    /**
     * Completes the shared deferred on the first connected state; later completions are no-ops.
     */
    private inner class ConfigReadyObserver : Observer<ConnectivityState> {
        override fun onChanged(value: ConnectivityState) {
            if (value is ConnectivityState.ConnectivityConnected) {
                deferred.complete(Unit)
                config.getConnectivityState().j(this)
            }
        }
    }

    /**
     * Each call registers a new observer, and all of them complete the same deferred.
     */
    operator fun invoke() {
        config.getConnectivityState().f(ConfigReadyObserver())
        return
    }
}

/*
 * Completes the given deferred once the config state becomes ConfigState.Loaded, so coroutines
 * awaiting it can resume. Each invoke adds a new observer, which removes itself after the first
 * Loaded state.
 */
package app.util4

import androidx.lifecycle.Observer
import com.ixtenix.felis.core.config.Config
import configmodel.ConfigState
import kotlinx.coroutines.CompletableDeferred

class WaitUntilAvailableAction(
    private val config: Config,
    private val deferred: CompletableDeferred<Unit>,
) {
    /**
     * Completes the shared deferred on the first Loaded state; later completions are no-ops.
     */
    private inner class ConfigReadyObserver : Observer<ConfigState> {
        override fun onChanged(value: ConfigState) {
            if (value is ConfigState.Loaded) {
                deferred.complete(Unit)
                config.getConfigState().removeObserver(this)
            }
        }
    }

    operator fun invoke() {
        // observeForever needs no lifecycle owner and delivers an already-set state at once, so an
        // already loaded config completes immediately.
        config.getConfigState().observeForever(ConfigReadyObserver())
        return
    }
}

/*
 * Coroutine scope on the main dispatcher that lives only as long as one ad state: it cancels
 * itself at creation if the state is already destroyed, and otherwise cancels when that state
 * dispatches Destroyed.
 */
package app.ads6

import app.icons.DispatcherProvider
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

class AdLifecycleScope(val adState: AdState, coroutineDispatchers: DispatcherProvider) :
    CoroutineScope, AdStateListener {

    /**
     * SupervisorJob keeps one failing child from cancelling its siblings or the scope.
     */
    override val coroutineContext: CoroutineContext = SupervisorJob() + coroutineDispatchers.main.value

    init {
        // The cast requires a DefaultAdState; any other AdState throws here.
        val state = adState as DefaultAdState
        if (state.destroyed.get()) {
            this.cancel()
        } else {
            state.addListener(this)
        }
    }

    override fun onStateChanged(state: DefaultAdState, event: AdState.Event) {
        if (event == AdState.Event.Destroyed && adState == state) {
            this.cancel()
            synchronized(state.listeners) { state.listeners.remove(this) }
        }
    }
}

/*
 * Ad state that owns a coroutine scope bound to itself, built on first read of adState.
 */
package app.ads6

import app.icons.DispatcherProvider

class ScopedAdState(parent: String, val coroutineDispatchers: DispatcherProvider) :
    DefaultAdState(parent) {

    // Created on first access
    val adStateLazy = lazy(LazyThreadSafetyMode.PUBLICATION) {
        AdLifecycleScope(this, coroutineDispatchers)
    }

    val adState: AdLifecycleScope by adStateLazy
}

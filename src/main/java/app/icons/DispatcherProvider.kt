package app.icons

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** The dispatchers an ad's scopes run on; the main one is looked up on first use. */
class DispatcherProvider {
    val main: Lazy<CoroutineDispatcher> = lazy { Dispatchers.Main }
}

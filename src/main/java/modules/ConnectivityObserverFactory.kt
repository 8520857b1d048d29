/*
 * Builds a new ConnectivityObserverImpl on each get(), taking the context, app lifecycle and
 * coroutine scope from the graph's providers.
 */
package modules

import android.content.Context
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserverImpl
import dagger.internal.Factory
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import lifecycle.AppLifecycle

class ConnectivityObserverFactory(
    private val contextProvider: Provider<@JvmSuppressWildcards Context>,
    private val appLifecycleProvider: Provider<@JvmSuppressWildcards AppLifecycle>,
    private val scopeProvider: Provider<@JvmSuppressWildcards CoroutineScope>,
) : Factory<@JvmSuppressWildcards ConnectivityObserver> {
    /**
     * The dispatcher is fixed here as Dispatchers.Default rather than supplied by the graph.
     */
    override fun get(): ConnectivityObserver =
        ConnectivityObserverImpl(contextProvider.get(), appLifecycleProvider.get(), scopeProvider.get(), Dispatchers.Default)
}

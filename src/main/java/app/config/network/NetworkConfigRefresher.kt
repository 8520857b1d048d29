/*
 * Reacts to connectivity changes. Each time the observed state is connected, it builds a new
 * ConnectivityTestCoroutine from the injected dependencies and runs it in a coroutine launched on
 * the provided scope. Other states are ignored.
 */
package app.config.network

import androidx.lifecycle.Observer
import app.di7.ApiService
import app.factory.Analytics
import app.net.JsonCodec
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.config.testing.ConnectivityTestCoroutine
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import connectivity.ConnectivityState
import provider.InstanceProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class NetworkConfigRefresher(
    private val config: Config,
    private val analytics: Analytics,
    private val jsonParser: JsonCodec,
    private val connectivityObserver: ConnectivityObserver,
    private val restApi: InstanceProvider<ApiService>,
    private val scope: InstanceProvider<CoroutineScope>,
) : Observer<ConnectivityState> {
    /**
     * Repeated connected states each launch their own run, and nothing here prevents runs from
     * overlapping.
     */
    override fun onChanged(value: ConnectivityState) {
        if (value is ConnectivityState.ConnectivityConnected) {
            // scope.get() is called twice: once to launch, and once for the scope handed to the
            // test coroutine.
            scope.get().launch {
                ConnectivityTestCoroutine(
                    config,
                    analytics,
                    jsonParser,
                    connectivityObserver,
                    scope.get(),
                    restApi.get()
                ).invoke()
            }
        }
    }
}

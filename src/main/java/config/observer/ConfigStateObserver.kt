/*
 * Observes config state changes. Each time the state is Loaded, it launches checkConnectivity in a
 * scope obtained from the provider, and it ignores all other states.
 */
package config.observer

import androidx.lifecycle.Observer
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.config.testing.checkConnectivity
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import app.factory.Analytics
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.di7.ApiService
import configmodel.ConfigState
import app.net.JsonCodec

class ConfigStateObserver(
    val config: Config,
    val analytics: Analytics,
    val jsonParser: JsonCodec,
    val connectivityObserver: ConnectivityObserver,
    val restApi: Provider<ApiService>,
    val scope: Provider<CoroutineScope>,
) : Observer<ConfigState> {

    override fun onChanged(value: ConfigState) {
        if (value is ConfigState.Loaded) {
            // scope.get() is called on every Loaded change, so the provider decides which scope
            // each launch uses. Passing the observer gives checkConnectivity access to its public
            // properties.
            scope.get().launch {
                checkConnectivity(this@ConfigStateObserver)
            }
        }
    }
}

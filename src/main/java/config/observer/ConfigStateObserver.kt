package config.observer

import androidx.lifecycle.Observer
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.config.testing.ConfigTestRun
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import engine.Analytics
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import networking.RestApi
import net.valnelor.ConfigStatus
import provider.tracker.JsonParser

class ConfigStateObserver(
    val config: Config,
    val analytics: Analytics,
    val jsonParser: JsonParser,
    val connectivityObserver: ConnectivityObserver,
    val restApi: Provider<RestApi>,
    val scope: Provider<CoroutineScope>,
) : Observer<ConfigStatus> {

    /**
     * Only a Loaded status starts a test run; other statuses are ignored. Every Loaded value
     * launches a new coroutine in a scope taken fresh from the provider.
     */
    override fun onChanged(value: ConfigStatus) {
        if (value is ConfigStatus.Loaded) {
            scope.get().launch {
                ConfigTestRun(this@ConfigStateObserver)
            }
        }
    }
}

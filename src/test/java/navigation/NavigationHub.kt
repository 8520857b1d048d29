package navigation

import app.component.ServiceLocator
import app.factory.Analytics
import app.net.MoshiJsonCodec
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.compliance.api.ComplianceChecker
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.squareup.moshi.Moshi
import dagger.internal.DoubleCheck
import java.lang.reflect.Proxy
import javax.inject.Provider
import kotlinx.coroutines.Dispatchers

/**
 * The app graph as the navigation and its screens read it; no implementer of the hub is in the
 * build yet. Members no screen reads throw.
 */
class NavigationHub(checker: ComplianceChecker? = null, config: Config? = null, private val analytics: Analytics? = null) : ServiceLocator() {
    /** The listeners the screens register for network changes. */
    val networkListeners = mutableListOf<ConnectivityObserver.OnNetworkAvailableListener>()

    /**
     * No code here ever calls the listeners, so a test must call entries of networkListeners
     * itself.
     */
    override val connectivityObserver = object : ConnectivityObserver {
        override fun isNetworkAvailable() = true
        override fun addListener(listener: ConnectivityObserver.OnNetworkAvailableListener) { networkListeners += listener }
        override fun removeListener(listener: ConnectivityObserver.OnNetworkAvailableListener) { networkListeners -= listener }
        override fun getNetworkType() = ConnectivityObserver.NetworkType.Wifi
    }
    /**
     * Only getChecker is answered. With a null checker it throws too, as do all other calls.
     */
    override val compliance = unused<Compliance> { name -> if (name == "getChecker") checker else null }
    /**
     * DoubleCheck.lazy builds the Moshi instance on first use and then reuses it.
     */
    override val imageLoader = MoshiJsonCodec(DoubleCheck.lazy(Provider { Moshi.Builder().build() }))
    /**
     * The getter makes a new proxy on each read, and every call on it throws.
     */
    override val environmentInfo get() = unused<app.ads.EnvironmentInfo2>()
    override val config = config ?: unused<Config>()
    /**
     * Every scope and dispatcher runs its work on the main looper.
     */
    override val backgroundScope = Dispatchers.Main
    override val applicationScope = Dispatchers.Main
    override val ioScope = Dispatchers.Main
    /**
     * immediate skips the dispatch when the caller is already on the main thread.
     */
    override val mainDispatcher = Dispatchers.Main.immediate
    override val defaultDispatcher = Dispatchers.Main
    override val networkDispatcher = Dispatchers.Main
    override val session get() = TODO()
    override val remoteConfig get() = TODO()
    override val eventTracker get() = analytics ?: TODO()
    override val pushNotificationProvider get() = TODO()
    override val analyticsEvents get() = TODO()
    override val settings get() = TODO()
    override val context get() = TODO()
    override val sceneRouter get() = TODO()

    companion object {
        /** An object of [T] whose calls [answer] by method name; a null answer throws. */
        inline fun <reified T> unused(crossinline answer: (String) -> Any? = { null }): T =
            Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
                answer(method.name) ?: throw UnsupportedOperationException(method.name)
            } as T
    }
}

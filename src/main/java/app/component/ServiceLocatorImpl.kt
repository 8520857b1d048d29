package app.component

import android.content.Context
import app.appstate.AdEvents2
import app.platform.NotificationRepository
import countrymanager.CountryManager
import heartbeat.HeartbeatTrigger
import javax.inject.Provider
import kotlinx.coroutines.CoroutineDispatcher
import lifecycle.AppLifecycle
import obbetor.ActivityResultRouter

/**
 * The hub as the app's start sets it: each member is handed on from the one app graph [graph]
 * (app/AppComponent.kt), so the hub's readers share the graph's Config, Session, Compliance, ...
 * Nothing is built or read until a member is first read.
 *
 * @param networkDispatcherProvider the graph's network dispatcher.
 * @param storageDispatcherProvider the graph's storage (worker) dispatcher.
 * @param appLifecycleProvider the graph's process lifecycle.
 * @param alertManager the graph's app-state tracker.
 * @param adCache the graph's country manager.
 * @param interstitialStore the graph's one activity-result router, which the uid requests of other
 * apps complete on.
 * @param sceneRouter the graph's heartbeat.
 */
class ServiceLocatorImpl(
    override val context: Context,
    private val graph: app.ServiceLocator,
    private val networkDispatcherProvider: Provider<CoroutineDispatcher>,
    private val storageDispatcherProvider: Provider<CoroutineDispatcher>,
    private val appLifecycleProvider: Provider<AppLifecycle>,
    override val alertManager: Provider<AdEvents2>,
    override val adCache: Provider<CountryManager>,
    override val interstitialStore: Provider<ActivityResultRouter>,
    override val sceneRouter: Provider<HeartbeatTrigger>,
) : FelisComponent() {

    override val session get() = graph.getSession()
    override val config get() = graph.getConfig()
    override val compliance get() = graph.getCompliance()
    override val connectivityObserver get() = graph.getConnectivityObserver()
    override val eventTracker get() = graph.getDataStore()
    override val settings get() = graph.getNetworkClient()
    override val imageLoader get() = graph.getJsonParser()
    override val analyticsEvents: AppLifecycle get() = appLifecycleProvider.get()

    /** The local notifications, stored in the graph's preferences. */
    override val remoteConfig by lazy {
        NotificationRepository(imageLoader, storageDispatcherProvider.get(), Provider { graph.getSharedPreferences() })
    }

    override val pushNotificationProvider by lazy { PushNotificationProvider(context, analyticsEvents, eventTracker) }

    override val environmentInfo get() = graph.getEnvironmentInfo2()

    override val backgroundScope get() = storageDispatcherProvider.get()
    override val applicationScope get() = graph.getMainDispatcher()
    override val ioScope get() = graph.getIoDispatcher()
    override val mainDispatcher get() = graph.getMainDispatcher()
    override val defaultDispatcher get() = graph.getDefaultDispatcher()
    override val networkDispatcher get() = networkDispatcherProvider.get()
}

/*
 * Collects analytics notifications into a local event store and uploads them in batches when the
 * device is online. load wires every dependency from the service locator and must run before any
 * other method, because every dependency field is lateinit. It also keeps o7AnalyticsConfig
 * updated from config live data. logEvent and logEventIfActive launch coroutines on singleScope
 * that convert the notification, check its size, insert it and then try a flush. Flushes also
 * start on resume and when the network becomes available, and a Mutex runs them one at a time.
 */
package app.analytics4

import advertising.info.TimedEnvironmentInfo
import android.content.Context
import android.support.v4.media.session.g_2
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import app.analytics.events.WiringProvider
import app.component.FelisComponent
import app.component.ServiceLocator
import app.config.AnalyticsConfig
import app.di.ProviderDefaults
import app.di.ProviderUtils
import app.network.provider.IndexedProvider
import app.notifications.BaseNotification
import app.reporting.BreadcrumbLevel
import app.session.providers.ApiServiceProvider
import app.session.providers.ConfigProvider
import app.session.providers.DatabaseProvider
import app.session.providers.EventDatabaseFactory
import app.session.providers.EventsDaoProvider
import app.session.providers.SessionProvider
import app.startup.Initializer
import app.util.Checks
import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsEvent
import com.ixtenix.felis.core.analytics.tracker.o7.O7AnalyticsRepository
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver.NetworkType
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver.OnNetworkAvailableListener
import com.ixtenix.felis.core.session.Session
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import lifecycle2.ApplicationState

public class O7AnalyticsTracker :
    Initializer,
    DefaultLifecycleObserver,
    OnNetworkAvailableListener {

    /**
     * Held for the whole body of flushEvents, so flushes started from resume, network callbacks
     * and stored events never overlap.
     */
    private val mutex = Mutex()

    internal lateinit var repository: O7AnalyticsRepository
    internal lateinit var config: Config
    internal lateinit var connectivityObserver: ConnectivityObserver
    internal lateinit var applicationState: ApplicationState
    internal lateinit var environmentInfo: TimedEnvironmentInfo
    internal lateinit var session: Session
    /**
     * Scope for all launched work, built in load from the component's network scope.
     */
    internal lateinit var singleScope: CoroutineScope

    internal lateinit var o7AnalyticsConfigLiveData: LiveData<AnalyticsConfig?>
    /**
     * Last value pushed by o7AnalyticsConfigLiveData and null until the first emission. While
     * null, isAllowed returns false and isGroupActiveBlocking falls back to a blocking lookup.
     */
    internal var o7AnalyticsConfig: AnalyticsConfig? = null

    /**
     * The fields are assigned before the live data is observed, because config emissions write
     * into this object and later callbacks read its dependencies. Each dependency fetched from the
     * locator passes through Checks.checkNotNull before it is assigned.
     */
    override fun load(arg: Context) {
        val serviceLocator = ServiceLocator.getInstance()
        val indexedProvider = IndexedProvider(serviceLocator, 1)
        val apiServiceProvider = ApiServiceProvider(indexedProvider)
        val configProvider = ConfigProvider(serviceLocator)
        val databaseFactory = EventDatabaseFactory(configProvider)
        val sessionProvider = SessionProvider(serviceLocator)
        val wiring = WiringProvider(
            databaseFactory,
            sessionProvider
        )
        val databaseProvider = DatabaseProvider(configProvider, wiring, ProviderDefaults.DEFAULT)
        val eventsDaoProvider = EventsDaoProvider(databaseProvider)

        val state = serviceLocator.getAnalyticsEvents()
        Checks.checkNotNull(state)
        applicationState = state
        val apiProvider = ProviderUtils.cached(apiServiceProvider)
        val component = serviceLocator as FelisComponent
        val queryParamsProvider = component.queryParamsProvider.get()
        Checks.checkNotNull(queryParamsProvider)
        val daoProvider = ProviderUtils.cached(eventsDaoProvider)
        repository =
            O7AnalyticsRepository(
                apiProvider,
                queryParamsProvider,
                daoProvider
            )
        val loadedConfig = serviceLocator.getConfig()
        Checks.checkNotNull(loadedConfig)
        config = loadedConfig
        environmentInfo = serviceLocator.someHolder
        val observer = serviceLocator.getConnectivityObserver()
        Checks.checkNotNull(observer)
        connectivityObserver = observer
        val currentSession = serviceLocator.getSession()
        Checks.checkNotNull(currentSession)
        session = currentSession
        singleScope = g_2.i(component.networkScope.get(), "dispatcher")

        o7AnalyticsConfigLiveData = config.getLiveData(LoadConfigLambda())
        applicationState.lifecycle.a(this)
        // This observer is not removed anywhere in this class, so the cached config keeps
        // following every emission.
        o7AnalyticsConfigLiveData.observeForever { o7AnalyticsConfig = it }
    }

    /**
     * The network listener is attached only while resumed. A flush is tried at once so events
     * stored while paused do not wait for a network change.
     */
    override fun onResume(owner: LifecycleOwner) {
        connectivityObserver.addOnNetworkAvailableListener(this)
        singleScope.launch { flushEvents() }
    }

    override fun onPause(owner: LifecycleOwner) {
        connectivityObserver.removeOnNetworkAvailableListener(this)
    }

    /**
     * A null config or null activeGroups both give false. For example, active groups ["ads"] allow
     * "ads" but not "iap".
     */
    override fun isAllowed(groupId: String): Boolean = o7AnalyticsConfig?.activeGroups?.contains(groupId) ?: false

    override fun logEvent(event: BaseNotification) {
        singleScope.launch {
            storeEvent(event)
        }
    }

    /**
     * Forced events skip the group check. Other events are stored only if their group is active,
     * which may be resolved by blocking while no config has arrived.
     */
    override fun logEventIfActive(event: BaseNotification) {
        singleScope.launch {
            if (event.isForced || isGroupActiveBlocking(event.groupId)) {
                storeEvent(event)
            }
        }
    }

    override fun onNetworkAvailable() {
        singleScope.launch {
            flushEvents()
        }
    }

    /**
     * Falls back to a blocking lookup while no config has been received yet.
     */
    private fun isGroupActiveBlocking(groupId: String): Boolean {
        // Once config exists, the answer comes from isAllowed. Otherwise IsGroupActiveLambda runs
        // under runBlocking, which blocks the coroutine's thread until it returns.
        return o7AnalyticsConfig?.let { isAllowed(groupId) } ?: runBlocking(block = IsGroupActiveLambda(this, groupId))
    }

    /**
     * Converts and inserts the event, then flushes after a successful insert. An insert failure is
     * swallowed by runCatching and skips the flush.
     */
    private suspend fun storeEvent(event: BaseNotification) {
        if (event.isForced || isAllowed(event.groupId)) {
            "Analytics storing event $event"
        } else {
            "Analytics event $event storing not allowed"
        }
        val o7AnalyticsEvent = createO7Event(event)

        // The limit is 512 * 1024 = 524288 characters of data. Longer events are reported as an
        // Error breadcrumb and returned from without being inserted. Null data counts as 0, so it
        // always passes.
        if ((o7AnalyticsEvent.data?.length ?: 0) > 512 * 1024) {
            FelisErrorReporting.reportBreadcrumbWithMetadata(
                "Event data length exceeded limit",
                mapOf(
                    "groupId" to o7AnalyticsEvent.groupId,
                    "eventId" to o7AnalyticsEvent.eventId,
                    "dataSize" to (event.data?.length ?: -1)
                ),
                BreadcrumbLevel.Error
            )

            event.data?.length
            return
        }
        runCatching {
            repository.eventsDao.get().insertWithOverflow(o7AnalyticsEvent)
        }.onSuccess {
            flushEvents()
        }
    }

    /**
     * appId is read from config for each event rather than from o7AnalyticsConfig, and isOptional
     * is the inverse of isForced.
     */
    private suspend fun createO7Event(event: BaseNotification): O7AnalyticsEvent = event.run {
        O7AnalyticsEvent(
            groupId = groupId,
            eventId = eventId,
            timestamp = timestamp,
            param1 = param1,
            param2 = param2,
            param3 = param3,
            param4 = param4,
            param5 = param5,
            data = data,
            appId = config.getO7AnalyticsConfig()?.appId,
            value = value,
            abi = environmentInfo.abi,
            sessionId = session.id,
            extraValue = extraValue,
            // 0 when the network type is unknown
            connectionType = connectivityObserver.getNetworkType()?.toConnectionType() ?: 0,
            timeZoneOffset = environmentInfo.deviceInfo.timeZoneOffset,
            isOptional = !isForced,
            isImmediate = isImmediate
        )
    }

    /**
     * Sends only while connected and while environmentInfo.uid is set. The threshold is 10 when
     * batchEvents is true, 1 when it is false, and 10 when the config is missing. A send happens
     * if the stored count reaches that threshold or the DAO reports events to send. Each
     * successful send schedules another pass, so the store drains in batches of up to 500. It
     * stops when no send is attempted or a send fails.
     */
    private suspend fun flushEvents() {
        var shouldTriggerAgain = false
        try {
            mutex.lock()
            if (connectivityObserver.isConnected() && environmentInfo.uid != null) {
                val maxEvents = config.getO7AnalyticsConfig()?.run { if (batchEvents) MAX_EVENTS_WIFI else MAX_EVENTS_CELLULAR } ?: MAX_EVENTS_WIFI
                if (repository.eventsDao.get().count() >= maxEvents || repository.eventsDao.get().hasEventsToSend()) {
                    shouldTriggerAgain = runCatching { repository.sendEvents(MAX_EVENTS_REQUEST_WIFI) }.isSuccess
                }
            }
        } catch (e: Exception) {
            // Failures while flushing are ignored
        } finally {
            // The lock is released before the recursive call because Mutex is not reentrant, and
            // the next pass locks it again.
            mutex.unlock()
            if (shouldTriggerAgain) {
                flushEvents()
            }
        }
    }

    /**
     * Codes written to connectionType: 1 for Wi-Fi and 2 for cellular. A null network type becomes
     * 0 in createO7Event.
     */
    private fun NetworkType.toConnectionType(): Int = when (this) {
        NetworkType.Wifi -> 1
        NetworkType.Cellular -> 2
    }

    companion object {
        private const val MAX_EVENTS_WIFI = 10
        private const val MAX_EVENTS_CELLULAR = 1
        /**
         * Batch size passed to sendEvents on every flush, whatever the network type.
         */
        private const val MAX_EVENTS_REQUEST_WIFI = 500
    }
}

/*
 * Drives loading and showing of one full-screen ad for a host activity, with subclasses supplying
 * the load delay, show cooldown, auto-load switch and the actual fetch and show calls. setUp must
 * run first: it fills the lateinit dependencies, registers this object as a lifecycle observer and
 * starts observing the ads config LiveData. Every fetch goes through startLoading. It is triggered
 * by loadAd, config changes, network return, resume, new session and show completion, and it only
 * proceeds once a load callback, a config and a connection all exist. Timestamps in loadTimes are
 * reset on setup and on a new session, and are shifted after a pause.
 */
package com.ixtenix.felis.inventory

import android.app.Activity
import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import app.shared.ads.api.AdInventory
import com.ixtenix.felis.inventory.AdLoadListener
import app.shared.ads.api.AdShowListener
import app.shared.core.inventory.FullScreenInventory
import app.shared.core.inventory.InventoryEvent
import app.shared.core.inventory.InventoryEvent.OnConfigurationAvailable
import app.shared.core.inventory.InventoryEvent.OnLoadFailed
import app.shared.core.inventory.InventoryEvent.OnLoadStart
import app.shared.core.inventory.InventoryEvent.OnNetworkAvailable
import app.shared.core.inventory.InventoryEvent.OnNewSession
import app.shared.core.inventory.InventoryEvent.OnResume
import app.shared.core.inventory.InventoryEvent.OnShowFinish
import app.shared.core.inventory.InventoryTimestamps
import app.shared.core.inventory.di.Component
import app.shared.core.inventory.di.InventoryComponent
import app.shared.core.reporting.BreadcrumbType
import app.shared.core.reporting.ErrorReporting
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.config.domain.Ads
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.ixtenix.felis.core.session.Session
import com.ixtenix.inventory.api.core.AdUnits
import java.util.Calendar
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Registrations are paired across the lifecycle callbacks below: the session listener is added on
 * start and removed on stop, the connectivity listener on resume and pause, and the config
 * observer in setUp and onDestroy.
 */
abstract class FullScreenInventoryBase : FullScreenInventory, DefaultLifecycleObserver, Session.Listener,
    ConnectivityObserver.OnNetworkAvailableListener {

    private lateinit var activity: Activity
    lateinit var config: Config
    lateinit var defaultScope: CoroutineScope
    lateinit var mainScope: CoroutineScope
    lateinit var mainDispatcher: CoroutineDispatcher
    private lateinit var lifecycle: Lifecycle
    lateinit var session: Session
    lateinit var connectivityObserver: ConnectivityObserver
    private var o7Ads: AdInventory? = null
    lateinit var adsConfigLiveData: LiveData<Ads?>
    /**
     * Kept in a field so that onDestroy can remove the very same observer instance that setUp
     * registered.
     */
    private val adsConfigObserver = Observer<Ads?> { ads -> onAdsConfigChanged(ads) }
    var adsConfig: Ads? = null
    /**
     * Set by loadAd when it is called without a connection, and consumed once by
     * onNetworkAvailable.
     */
    private var reloadOnNetwork = false
    private var loadJob: Job? = null
    /**
     * While this is true, startLoading schedules nothing; the load listener clears it on success
     * or failure.
     */
    private val loading = AtomicBoolean()
    val loadTimes = InventoryTimestamps()
    /**
     * Each new loadAd or show call replaces the previous callbacks, so only the latest caller is
     * notified.
     */
    private val loadCallback = AtomicReference<LoadCallback?>(null)
    private val showCallback = AtomicReference<ShowCallback?>(null)
    /**
     * Events that always pass the event filter in startLoading. A subclass can widen the filter
     * through autoLoadEventSet, for example by adding OnResume or OnLoadFailed.
     */
    val loadEvents = setOf(OnLoadStart, OnNetworkAvailable, OnConfigurationAvailable)
    open val autoLoadEventSet: Set<InventoryEvent> = emptySet()

    data class LoadCallback(
        val onLoad: () -> Unit,
        val onFail: () -> Unit,
    )

    data class ShowCallback(
        val onShow: (String) -> Unit,
        val onClose: (String, Boolean) -> Unit,
        val onFail: (String) -> Unit,
    )

    /**
     * Must run before any other member, because every callback reads the lateinit properties set
     * here. Passing a Component that is not an InventoryComponent makes the cast throw
     * ClassCastException.
     */
    override fun setUp(component: Component) = (component as InventoryComponent).run {
        activity = hostActivity
        config = coreComponent.config()
        // environment info is resolved but not kept
        coreComponent.environmentInfo()
        defaultScope = coreComponent.defaultScope()
        mainScope = coreComponent.mainScope()
        mainDispatcher = coreComponent.mainDispatcher()
        lifecycle = hostLifecycle
        session = coreComponent.session()
        connectivityObserver = coreComponent.connectivityObserver()
        o7Ads = adsProvider.get()

        lifecycle.addObserver(this@FullScreenInventoryBase)
        adsConfigLiveData = config.getLiveData { it.getAds() }
            .apply {
                // This observer stays registered until the host is destroyed. LiveData also delivers
                // an already set value on registration, which triggers a load attempt.
                observeForever(adsConfigObserver)
            }

        // Starting from zero means resume shifts nothing, since it only adjusts times when
        // pausedAt is above zero.
        loadTimes.loadedAt = 0
        loadTimes.dismissedAt = 0
        loadTimes.loadFailedAt = 0
        loadTimes.pausedAt = 0
    }

    override fun onStart(owner: LifecycleOwner) {
        session.addListener(this@FullScreenInventoryBase)
    }

    override fun onResume(owner: LifecycleOwner) {
        val now = currentTime
        // Shifts the stored times forward before auto-load runs, so any subclass timing starts
        // from the adjusted values.
        loadTimes.resume(now)
        if (autoLoadEnabled) {
            // OnResume is not in loadEvents, so this only schedules a fetch if the subclass lists
            // it in autoLoadEventSet.
            startLoading(OnResume)
        }
        connectivityObserver.addListener(this)
    }

    override fun onPause(owner: LifecycleOwner) {
        // Locks the same monitor as startLoading, so a job being assigned there is either
        // cancelled here or created after the pause is recorded.
        synchronized(this) {
            loadTimes.pausedAt = currentTime
            loadJob?.cancel()
            connectivityObserver.removeListener(this)
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        session.removeListener(this)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        adsConfigLiveData.removeObserver(adsConfigObserver)
    }

    private fun onAdsConfigChanged(ads: Ads?) {
        this.adsConfig = ads
        startLoading(OnConfigurationAvailable)
    }

    override fun onNetworkAvailable() {
        // Retries only once per offline loadAd call, because the flag is cleared before loading.
        if (reloadOnNetwork) {
            reloadOnNetwork = false
            startLoading(OnNetworkAvailable)
        }
    }

    /**
     * Stores the caller's callbacks and tries to load at once. When offline, startLoading returns
     * early and reloadOnNetwork lets onNetworkAvailable retry.
     */
    override fun loadAd(onLoad: () -> Unit, onFail: () -> Unit) {
        if (loading.getAndSet(false)) {
            loadJob?.cancel()
        }
        loadCallback.set(LoadCallback(onLoad, onFail))
        reloadOnNetwork = !connectivityObserver.isConnected()
        startLoading()
    }

    internal fun startLoading(event: InventoryEvent = OnLoadStart) {
        // For example, with a callback and a config set but no connection this is a no-op, and
        // only reloadOnNetwork queues a later attempt.
        if (loadCallback.get() == null || adsConfig == null || !connectivityObserver.isConnected()) {
            return
        }
        if (event in loadEvents || event in autoLoadEventSet) {
            val localLoading = loading.get()
            if (!localLoading) {
                // Replacing loadJob under the lock keeps two concurrent triggers from each
                // launching a job.
                synchronized(this) {
                    if (loadJob?.E() != false) {
                        // Waits the subclass delay on the default scope, then moves to the main
                        // dispatcher to call fetchAd with the host activity.
                        loadJob = defaultScope.launch {
                            delay(loadDelay())
                            mainScope.launch(mainDispatcher) {
                                o7Ads?.let {
                                    fetchAd(
                                        it,
                                        activity,
                                        object : AdLoadListener {
                                            // Records the failure time and tells the caller, then
                                            // re-enters startLoading with OnLoadFailed. That only
                                            // schedules another attempt if the subclass lists that
                                            // event.
                                            override fun onLoadFailed(adUnits: AdUnits) {
                                                loading.set(false)
                                                loadTimes.loadFailedAt = currentTime
                                                loadCallback.get()?.onFail?.invoke()
                                                startLoading(OnLoadFailed)
                                            }

                                            // Success is only recorded and reported; no follow-up
                                            // load is triggered.
                                            override fun onLoaded(adUnits: AdUnits) {
                                                loading.set(false)
                                                loadTimes.loadedAt = currentTime
                                                loadCallback.get()?.onLoad?.invoke()
                                            }
                                        }
                                    )
                                }
                                loading.set(true)
                            }
                        }
                    }
                }
            }
        }
    }

    override fun show(
        onShow: (String) -> Unit,
        onClose: (String, Boolean) -> Unit,
        onFail: (String) -> Unit
    ): Boolean {
        // Any positive cooldown refuses the show and returns false without replacing the
        // callbacks. A true result only means the show was scheduled, not that it succeeded.
        if (showCooldown > 0) return false

        showCallback.set(ShowCallback(onShow, onClose, onFail))
        mainScope.launch(mainDispatcher) {
            o7Ads?.let { adProvider ->
                showAd(
                    adProvider,
                    activity,
                    object : AdShowListener {
                        override fun onClicked(adUnits: AdUnits?, adProviderId: String) {}

                        override fun onClosed(
                            adUnits: AdUnits?,
                            adProviderId: String,
                            closed: Boolean
                        ) {
                            // The dismissal time is stored and passed to onTimeUpdated before the
                            // caller hears about the close.
                            loadTimes.dismissedAt = currentTime
                            onTimeUpdated(loadTimes.dismissedAt)
                            showCallback.get()?.onClose?.invoke(adProviderId, closed)

                            if (autoLoadEnabled) {
                                startLoading(OnShowFinish)
                            }
                        }

                        override fun onShowFailed(
                            adUnits: AdUnits?,
                            adProviderId: String,
                            error: String?
                        ) {
                            // Unlike onClosed, a failed show calls startLoading regardless of
                            // autoLoadEnabled, but OnShowFinish still has to be in
                            // autoLoadEventSet for a fetch to start.
                            showCallback.get()?.onFail?.invoke(adProviderId)
                            startLoading(OnShowFinish)
                        }

                        override fun onWillShow(adUnits: AdUnits?) {}

                        override fun onShown(
                            adUnits: AdUnits?,
                            adProviderId: String,
                            parameters: Map<String, String>
                        ) {
                            // Tags error reports with the provider that last showed. The
                            // breadcrumb label falls back to full-screen when the ad type is
                            // missing, and the provider id is added to a mutable copy of the
                            // parameters.
                            ErrorReporting.addMetadata("O7", "lastShownAdProvider", adProviderId)
                            val params = parameters.toMutableMap().apply {
                                this["adProviderId"] = adProviderId
                            }
                            ErrorReporting.leaveBreadcrumb(
                                "${adUnits?.type?.label ?: "full-screen"} ad shown", params, BreadcrumbType.Manual
                            )
                            // The session is updated before the caller's onShow runs.
                            updateSession(session)
                            showCallback.get()?.onShow?.invoke(adProviderId)
                        }

                        override fun onCompleted(adUnits: AdUnits?, adProviderId: String) {}
                    }
                )
            }
        }
        return true
    }

    override fun onNewSession() {
        // Cancels any pending fetch and zeroes every timestamp, so timings from the previous
        // session do not carry over.
        loadJob?.cancel()
        loadTimes.loadedAt = 0
        loadTimes.dismissedAt = 0
        loadTimes.loadFailedAt = 0
        loadTimes.pausedAt = 0

        if (autoLoadEnabled) {
            startLoading(OnNewSession)
        }
    }

    /**
     * A no-op here; loading is driven by loadAd and the events above.
     */
    override fun load(arg: Context) {}

    /**
     * Suspends inside the load job, so a cancel from onPause or onNewSession during the delay
     * stops the fetch.
     */
    abstract suspend fun loadDelay(): Long
    abstract val showCooldown: Long
    abstract val autoLoadEnabled: Boolean
    /**
     * The nullable Unit results are ignored by the callers in this class.
     */
    abstract fun fetchAd(adProvider: AdInventory, activity: Activity, loadListener: AdLoadListener): Unit?
    abstract fun showAd(adProvider: AdInventory, activity: Activity, showListener: AdShowListener): Unit?
    abstract fun updateSession(session: Session)
    open fun onTimeUpdated(time: Long) {}

    /**
     * Wall-clock milliseconds, used for every stored timestamp.
     */
    val currentTime: Long
        get() = Calendar.getInstance().timeInMillis

    // Adjusts the stored timestamps when coming back from a pause
    private fun InventoryTimestamps.resume(now: Long) {
        // Without a recorded pause the stored times stay untouched.
        if (pausedAt > 0) {
            loadedAt += pauseOffset(loadedAt, now)
            dismissedAt += pauseOffset(dismissedAt, now)
            loadFailedAt += pauseOffset(loadFailedAt, now)
        }
    }

    /**
     * Clamped to the range from zero to lastThreshold. For example, with cooldown 5000,
     * lastThreshold 10000 and now 12000 the result is 5000 - 12000 + 10000 = 3000; with now 20000
     * it would be -5000, which is raised to 0.
     */
    fun computeRemaining(
        cooldown: Long,
        lastThreshold: Long,
        now: Long
    ) = (cooldown - now + lastThreshold).coerceAtLeast(0).coerceAtMost(lastThreshold)
}

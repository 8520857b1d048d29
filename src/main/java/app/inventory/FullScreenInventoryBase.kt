/*
 * Drives loading and showing of one full-screen ad through an AdAdapter2, tied to an Android
 * lifecycle, the session and connectivity. injectComponent fills the injected fields, registers
 * for lifecycle events and keeps adsConfig updated. load2 stores load callbacks and calls
 * startLoading, which checks its preconditions and the triggering event, waits awaitLoadDelay() on
 * defaultScope, then calls loadAd on the main dispatcher. show checks the cooldown, stores show
 * callbacks and calls showAd, and its outcomes trigger further loading. TimeTracker timestamps are
 * shifted forward by the paused time on resume, so cooldowns do not run while paused.
 */
package app.inventory

import android.app.Activity
import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.ads.EnvironmentInfo2
import app.adapter.AdAdapter2
import app.adapter.AdUnitsEventListener
import app.adapter.AdUnitsLifecycleListener
import app.inventory2.InventoryComponent
import app.util.BreadcrumbType
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.config.domain.Ads
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.ixtenix.felis.core.session.Session
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import com.ixtenix.inventory.api.core.AdUnits
import java.util.Calendar
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import javax.inject.Inject
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

abstract class FullScreenInventoryBase :
    DefaultLifecycleObserver,
    Session.Listener,
    InjectableFullScreenInventory,
    ConnectivityObserver.OnNetworkAvailableListener {
    @Inject
    lateinit var activity: Activity

    @Inject
    lateinit var config: Config


    @Inject
    lateinit var environmentInfo: EnvironmentInfo2

    @Inject
    lateinit var defaultScope: CoroutineScope

    @Inject
    lateinit var mainScope: CoroutineScope

    @Inject
    lateinit var mainDispatcher: CoroutineDispatcher

    @Inject
    lateinit var lifecycle: Lifecycle

    @Inject
    lateinit var session: Session

    @Inject
    lateinit var connectivityObserver: ConnectivityObserver

    /**
     * Latest callbacks from load2; startLoading does nothing while this is null.
     */
    protected val loadCallbacks = AtomicReference<LoadCallback?>(null)
    protected val showCallbacks = AtomicReference<ShowCallback?>(null)

    /**
     * Set after loadAd is issued and cleared by onAdReady or onAdClosed; startLoading starts no
     * new job while it is true.
     */
    protected val loading = AtomicBoolean()
    protected var o7Ads: AdAdapter2? = null
    protected var adsConfig: Ads? = null
    /**
     * Set by load2 when offline, and cleared by the first onNetworkAvailable, which then retries
     * loading.
     */
    protected var waitingForNetwork = false

    // Events that always trigger loading; subclasses add their own via getAutoLoadEventSet()
    protected val defaultAutoLoadEventSet = setOf(
        SceneEvent.OnLoadStart,
        SceneEvent.OnNetworkAvailable,
        SceneEvent.OnConfigurationAvailable
    )

    /**
     * Extra events that trigger loading on top of the default set, e.g. OnResume, OnNewSession,
     * OnShowFinish or OnLoadFailed load only if listed here.
     */
    open fun getAutoLoadEventSet() = setOf<SceneEvent>()

    /**
     * At most one pending load job; created and cancelled under synchronized(this).
     */
    private var loadJob: Job? = null

    protected val timeTracker = TimeTracker()

    open fun onAccumulatedTime(accumulated: Long) {

    }

    /**
     * Cancels any pending load and zeroes every timestamp so the new session starts with no
     * cooldown history.
     */
    override fun onNewSession() {
        loadJob?.cancel()
        timeTracker.apply {
            adLoadedTime = 0
            adShownTime = 0
            adFailedTime = 0
            pausedAt = 0
        }
        if (isActive()) {
            startLoading(SceneEvent.OnNewSession)
        }
    }

    protected abstract fun isActive(): Boolean

    /**
     * Milliseconds to wait, passed to delay() before loadAd runs.
     */
    protected abstract suspend fun awaitLoadDelay(): Long
    protected fun currentTimeMillis(): Long {
        return Calendar.getInstance().timeInMillis
    }

    override fun onCreate(owner: LifecycleOwner) {

    }

    override fun onStart(owner: LifecycleOwner) {
        session.addListener(this)
    }

    override fun onResume(owner: LifecycleOwner) {

        val now = currentTimeMillis()

        // A timestamp recorded before the pause moves forward by the paused time, e.g. pausedAt
        // 10_000, adShownTime 4_000 and now 15_000 give adShownTime 9_000; zero timestamps stay
        // zero.
        timeTracker.apply {
            if (pausedAt > 0) {
                adLoadedTime += computePausedDelta(adLoadedTime, now)
                adShownTime += computePausedDelta(adShownTime, now)
                adFailedTime += computePausedDelta(adFailedTime, now)
            }
        }

        if (isActive()) {
            startLoading(SceneEvent.OnResume)
        }
        // Connectivity callbacks are received only between onResume and onPause.
        connectivityObserver.addListener(this)
    }

    override fun onPause(owner: LifecycleOwner) {
        // Shares the lock with job creation in startLoading, so cancelling cannot interleave with
        // assigning a new loadJob.
        synchronized(this) {
            timeTracker.pausedAt = currentTimeMillis()
            loadJob?.cancel()
            connectivityObserver.removeListener(this)
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        session.removeListener(this)
    }

    override fun onDestroy(owner: LifecycleOwner) {

    }


    override fun isAvailable(): Boolean {
        return o7Ads != null
    }

    override fun load(arg: Context) {

    }

    /**
     * Must run before any other call, since component.bind fills the lateinit fields; until the
     * config LiveData emits a non-null Ads, startLoading stays inert.
     */
    override fun injectComponent(component: InventoryComponent) {
        component.bind(this)
        lifecycle.addObserver(this)

        config.createLiveData { it.getAds() }
            .observeForever {
                adsConfig = it
            }

        timeTracker.apply {
            adLoadedTime = 0
            adShownTime = 0
            adFailedTime = 0
            pausedAt = 0
        }
    }

    override fun load2(onLoad: () -> Unit, onFail: () -> Unit) {
        if (o7Ads == null) return
        // Clears the loading flag and cancels the pending job so the startLoading below can start
        // a fresh load.
        if (loading.getAndSet(false)) {
            loadJob?.cancel()
        }
        loadCallbacks.set(
            LoadCallback(
                onLoad = onLoad,
                onFail = onFail,
            )
        )
        // Remembered so onNetworkAvailable can retry; startLoading itself returns early while
        // offline.
        waitingForNetwork = !connectivityObserver.isNetworkAvailable()
        startLoading()
    }


    abstract fun getRemainingCooldown(): Long

    data class ShowCallback(
        val onShow: (String) -> Unit,
        val onClose: (String, Boolean) -> Unit,
        val onFail: (String) -> Unit,
    )

    data class LoadCallback(
        val onLoad: () -> Unit,
        val onFail: () -> Unit,
    )

    /**
     * Returns false without an adapter or while cooldown remains; true only means showAd was
     * scheduled on the main dispatcher, with results delivered through the stored callbacks.
     */
    override fun show(onShow: (String) -> Unit, onClose: (String, Boolean) -> Unit, onFail: (String) -> Unit): Boolean {
        if (o7Ads == null) {
            return false
        }

        if (getRemainingCooldown() > 0) {
            return false
        }
        showCallbacks.set(
            ShowCallback(
                onShow = onShow,
                onClose = onClose,
                onFail = onFail,
            )
        )
        mainScope.launch(mainDispatcher) {

            o7Ads?.let {
                showAd(it, activity, object : AdUnitsEventListener {
                    override fun onAdLoaded(adUnits: AdUnits?, adProviderId: String) {

                    }

                    override fun onAdShown(adUnits: AdUnits?) {}

                    // Handled as the ad closing: stamps adShownTime as now, reports it to
                    // onAccumulatedTime, calls onClose and reloads if active.
                    override fun onAdFailed(adUnits: AdUnits?, adProviderId: String, byUserInteraction: Boolean) {
                        timeTracker.adShownTime = currentTimeMillis()
                        onAccumulatedTime(timeTracker.adShownTime)
                        showCallbacks.get()?.onClose?.invoke(adProviderId, byUserInteraction)
                        if (isActive()) {
                            startLoading(SceneEvent.OnShowFinish)
                        }

                    }

                    // Reports the failure and requests a reload with OnShowFinish.
                    override fun onAdError(adUnits: AdUnits?, adProviderId: String, message: String?) {
                        showCallbacks.get()?.onFail?.invoke(adProviderId)
                        startLoading(SceneEvent.OnShowFinish)
                    }

                    // Handled as the moment the ad is shown: logs a breadcrumb with the ad data
                    // plus provider id, tracks the session, then calls onShow.
                    override fun onAdData(adUnits: AdUnits?, adProviderId: String, data: Map<String, String>) {

                        val adSpecificParams = data.toMutableMap().apply {
                            put("adProviderId", adProviderId)
                        }
                        // Falls back to "full-screen" when adUnits or its type is null.
                        val eventName = adUnits?.type?.name ?: "full-screen"
                        FelisErrorReporting.reportBreadcrumbWithMetadata(
                            "$eventName ad shown",
                            adSpecificParams,
                            BreadcrumbType.Manual
                        )
                        trackSession(session)
                        showCallbacks.get()?.onShow?.invoke(adProviderId)
                    }

                    override fun onAdClicked(adUnits: AdUnits?, adProviderId: String) {}
                })
            }


        }

        return true
    }


    abstract fun trackSession(session: Session)

    protected abstract fun loadAd(adAdapter: AdAdapter2, activity: Activity?, listener: AdUnitsLifecycleListener): Unit?

    protected abstract fun showAd(adAdapter: AdAdapter2, activity: Activity?, listener: AdUnitsEventListener): Unit?

    override fun onNetworkAvailable() {
        // Reacts only when load2 found the network down, so the listener triggers at most one
        // retry per such load2.
        if (waitingForNetwork) {
            waitingForNetwork = false
            startLoading(SceneEvent.OnNetworkAvailable)
        }

    }


    /**
     * Loads only when callbacks, adsConfig and an adapter exist, the network is up and the event
     * is in the default set or getAutoLoadEventSet().
     */
    internal fun startLoading(event: SceneEvent = SceneEvent.OnLoadStart) {
        if (loadCallbacks.get() == null || adsConfig == null || o7Ads == null) return
        if (!connectivityObserver.isNetworkAvailable()) return

        if (event in defaultAutoLoadEventSet || event in getAutoLoadEventSet()) {
            if (!loading.get()) {
                synchronized(this) {
                    // Rechecked inside the lock so two callers cannot both launch a job; a running
                    // job blocks new ones until it completes.
                    if (loadJob.let { it == null || it.isCompleted }) {
                        loadJob = defaultScope.launch {
                            delay(awaitLoadDelay())
                            // loadAd runs on the main dispatcher, and join keeps loadJob
                            // incomplete until that block finishes.
                            mainScope.launch(mainDispatcher) {
                                o7Ads?.let {
                                    loadAd(it, activity, object : AdUnitsLifecycleListener {
                                        // Records adLoadedTime and reports success to the stored
                                        // load callback.
                                        override fun onAdReady(adUnits: AdUnits) {
                                            loading.set(false)
                                            timeTracker.adLoadedTime = currentTimeMillis()
                                            loadCallbacks.get()?.onLoad?.invoke()
                                        }

                                        // Treated as a failed load: records adFailedTime, calls
                                        // onFail and requests another load with OnLoadFailed,
                                        // which loads only if a subclass lists that event.
                                        override fun onAdClosed(adUnits: AdUnits) {
                                            loading.set(false)
                                            timeTracker.adFailedTime = currentTimeMillis()
                                            loadCallbacks.get()?.onFail?.invoke()
                                            startLoading(SceneEvent.OnLoadFailed)
                                        }
                                    })
                                }
                                loading.set(true)
                            }.join()
                        }
                    }
                }
            }
        }
    }

    // Time left until the cooldown ends, kept within [0, cooldownInterval]
    protected fun clampTimeRemaining(
        lastShownTs: Long, cooldownInterval: Long, nowTs: Long
    ): Long {
        // E.g. interval 30_000, last shown 100_000 and now 110_000 give 20_000; a now before
        // lastShownTs caps at 30_000, and a now past the interval gives 0.
        return min(max(cooldownInterval - (nowTs - lastShownTs), 0), cooldownInterval)
    }


}

/*
 * Loads and shows one full-screen ad format on behalf of a subclass, which supplies the actual
 * request and show calls, the pre-load delay, the show cooldown and the extra events that may
 * trigger loading. setUp must run first, because it fills the lateinit dependencies, registers for
 * lifecycle callbacks and starts observing the ads config. Every load trigger goes through
 * startLoading. It only proceeds once load() has set a callback, the config and provider exist,
 * the network is up and the event is permitted; it then waits, requests on mainScope and sets
 * adReady. Pausing cancels a pending load and later shifts the recorded timestamps, so cooldowns
 * ignore the time spent paused.
 */
package ads4

import android.app.Activity
import android.content.Context
import ads3.AdUnitEventListener
import ads3.AdUnitLoadListener
import ads3.AdsProvider
import app.ads.EnvironmentInfo2
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.ixtenix.felis.core.config.Config
import com.ixtenix.felis.core.config.domain.Ads
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import com.ixtenix.felis.core.session.Session
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import com.ixtenix.inventory.api.core.AdUnits
import java.util.Calendar
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import kotlin.math.max
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import modules.BannerModule
import reporting.ErrorType

/**
 * Base for the full-screen ad formats. Wires up its dependencies in [setUp], follows the app
 * lifecycle, the session and connectivity, and loads and shows ads through the format-specific
 * hooks below.
 */
internal abstract class FullScreenAdsBase : FullScreenAdsComponent, DefaultLifecycleObserver, Session.SessionListener, ConnectivityObserver.OnNetworkAvailableListener {

    private lateinit var config: Config

    protected lateinit var lifecycle: Lifecycle

    private lateinit var environmentInfo: EnvironmentInfo2

    private lateinit var defaultScope: CoroutineScope

    private lateinit var mainScope: CoroutineScope

    private lateinit var mainDispatcher: CoroutineDispatcher

    protected lateinit var session: Session

    private lateinit var connectivityObserver: ConnectivityObserver

    private lateinit var activity: Activity

    protected var o7Ads: AdsProvider? = null

    internal var adsConfig: Ads? = null

    private lateinit var adsLiveData: LiveData<Ads>

    private val adsObserver = Observer<Ads?> { dispatchAd(it) }

    /**
     * True from the moment requestAd has been called until a listener reports loaded or failed.
     * While it is true, startLoading does nothing, and load() and release() clear it to force a
     * fresh request.
     */
    private val adReady = AtomicBoolean()

    /**
     * Set by load() and release() when they run offline, so that the next onNetworkAvailable
     * retries once.
     */
    private var waitingForNetwork = false

    /**
     * Covers only the delay-then-launch step. It completes once the request coroutine is launched
     * on mainScope, so cancelling it stops a pending delay but not a request already issued.
     */
    private var loadJob: Job? = null

    protected val adTimings = AdTimestamps()

    /**
     * Set by each load() call and never cleared, so startLoading refuses to run until the first
     * load().
     */
    private val loadCallback = AtomicReference<LoadCallback?>(null)

    /**
     * Replaced on each accepted show(). The listener reads it when an event arrives, so a later
     * show() redirects an earlier ad's events to the newer callbacks.
     */
    private val showCallback = AtomicReference<ShowCallback?>(null)

    /**
     * Does not suspend; it only reports whether setUp obtained a provider.
     */
    override suspend fun awaitReady() = o7Ads != null

    override fun show(
        onShow: (String) -> Unit,
        onClose: (String, Boolean) -> Unit,
        onFail: (String) -> Unit,
    ): Boolean {
        // Returns false without touching showCallback when there is no provider or the subclass
        // cooldown has not run out. True means the show was scheduled, not that an ad appeared.
        if (o7Ads != null && remainingCooldown() <= 0) {
            showCallback.set(ShowCallback(onShow, onClose, onFail))

            mainScope.launch(mainDispatcher) {
                o7Ads?.let { o7Ads ->

                    showAd(o7Ads, activity,
                        object : AdUnitEventListener {
                            override fun onAdClicked(units: AdUnits?, adProviderId: String) {
                            }

                            override fun onAdDismissed(units: AdUnits?, adProviderId: String, didComplete: Boolean) {
                                // Records the dismiss time before notifying the caller.
                                // OnShowFinish is not a default event, so the reload only happens
                                // if autoLoadEventSet contains it.
                                val now = currentTimeMillis()
                                adTimings.dismissedAt = now
                                onAdDismissTime(now)
                                showCallback.get()?.onClose?.invoke(adProviderId, didComplete)
                                if (isAutoLoadEnabled()) {
                                    startLoading(LoadEvent.OnShowFinish)
                                }
                            }

                            override fun onAdRequested(units: AdUnits?) {
                            }

                            override fun onAdShowFailed(units: AdUnits?, adProviderId: String, message: String?) {
                                showCallback.get()?.onFail?.invoke(adProviderId)
                                // Calls startLoading even when auto-load is off, but startLoading
                                // still drops OnShowFinish unless autoLoadEventSet contains it.
                                startLoading(LoadEvent.OnShowFinish)
                            }

                            override fun onAdShown(units: AdUnits?, adProviderId: String, parameters: MutableMap<String, String>) {
                                // Copies the provider's parameters before adding adProviderId, so
                                // the map passed in is left unchanged.
                                val metadata = parameters.toMutableMap()
                                metadata["adProviderId"] = adProviderId
                                FelisErrorReporting.reportBreadcrumbWithMetadata(
                                    "${units?.type?.value ?: "full-screen"} ad shown", metadata, ErrorType.Manual,
                                )

                                recordAdShown(session)
                                showCallback.get()?.onShow?.invoke(adProviderId)

                            }

                            override fun onAdCompleted(units: AdUnits?, adProviderId: String) {
                            }

                        }
                    )
                }
            }

            return true
        }
        return false

    }

    /**
     * Hook for a subclass to react to a dismiss; the base has already stored dismissedAt when it
     * runs.
     */
    protected open fun onAdDismissTime(timestamp: Long) {
    }

    /**
     * Called when an ad has been shown, with the current [session].
     */
    protected abstract fun recordAdShown(session: Session)

    /**
     * Requests an ad from [fullScreen] for [activity] and reports the result to [listener].
     */
    protected abstract fun requestAd(fullScreen: AdsProvider, activity: Activity, listener: AdUnitLoadListener)

    /**
     * Shows an ad from [fullScreen] on [activity] and reports show events to [listener].
     */
    protected abstract fun showAd(fullScreen: AdsProvider, activity: Activity, listener: AdUnitEventListener)

    /**
     * Returns how long, in milliseconds, to wait before a load starts. Runs inside the load
     * coroutine on [defaultScope].
     */
    protected abstract suspend fun loadDelay(): Long

    /**
     * Returns milliseconds the caller must still wait before a show attempt is allowed.
     */
    protected abstract fun remainingCooldown(): Long

    /**
     * Whether loading starts again on its own after a show, on resume and on a new session.
     */
    protected abstract fun isAutoLoadEnabled(): Boolean

    /**
     * All lateinit fields are assigned before lifecycle.addObserver, because a lifecycle that is
     * already started or resumed delivers onStart and onResume immediately, and those use session
     * and connectivityObserver.
     */
    override fun setUp(module: BannerModule) {
        activity = module.activityProvider.get()

        config = module.component.config
        environmentInfo = module.component.environmentInfo

        defaultScope = CoroutineScope(module.component.networkDispatcher)
        mainScope = CoroutineScope(module.component.defaultDispatcher)
        mainDispatcher = module.component.applicationScope
        lifecycle = module.lifecycle

        session = module.component.session
        connectivityObserver = module.component.connectivityObserver
        o7Ads = module.o7AdsProvider.get()

        lifecycle.addObserver(this)

        // observeForever delivers the current config at once if one exists, which goes through
        // dispatchAd and may start a load.
        adsLiveData = config.liveData { it.getAds() }.apply { observeForever(adsObserver) }

        // Zero means no event yet, and elapsedSincePause leaves zero timestamps unshifted.
        adTimings.loadedAt = 0L
        adTimings.dismissedAt = 0L
        adTimings.failedAt = 0L
        adTimings.pausedAt = 0L
    }

    /**
     * Every config emission, including null, replaces adsConfig, and a null config blocks
     * startLoading.
     */
    private fun dispatchAd(ads: Ads?) {
        adsConfig = ads

        startLoading(LoadEvent.OnConfigurationAvailable)
    }

    override fun onCreate(owner: LifecycleOwner) {
    }

    override fun onDestroy(owner: LifecycleOwner) {
        adsLiveData.removeObserver(adsObserver)
    }

    /**
     * Locks on this, as startLoading does, so no load is launched between recording the pause and
     * cancelling the job. The connectivity listener stays removed until onResume.
     */
    override fun onPause(owner: LifecycleOwner) {
        synchronized(this) {
            adTimings.pausedAt = currentTimeMillis()

            loadJob?.cancel()
            connectivityObserver.removeListener(this)
        }
    }

    /**
     * Shifts loadedAt, dismissedAt and failedAt forward by the pause length when they were
     * recorded before pausedAt. Example: pausedAt 5000, loadedAt 1000, resumed at 8000 gives
     * loadedAt 4000. Zero timestamps stay zero, and pausedAt itself is not cleared here.
     */
    override fun onResume(owner: LifecycleOwner) {
        val now = currentTimeMillis()
        if (adTimings.pausedAt > 0L) {
            var timestamp = adTimings.loadedAt
            adTimings.loadedAt += adTimings.elapsedSincePause(timestamp, now)
            timestamp = adTimings.dismissedAt
            adTimings.dismissedAt += adTimings.elapsedSincePause(timestamp, now)
            timestamp = adTimings.failedAt
            adTimings.failedAt += adTimings.elapsedSincePause(timestamp, now)
        }

        if (isAutoLoadEnabled()) {
            startLoading(LoadEvent.OnResume)
        }
        connectivityObserver.addListener(this)
    }

    override fun onStart(owner: LifecycleOwner) {
        session.addListener(this)
    }

    override fun onStop(owner: LifecycleOwner) {
        session.removeListener(this)
    }

    /**
     * Every guard below returns silently and nothing is queued, so a dropped trigger needs a later
     * event to call this again.
     */
    internal fun startLoading(
        event: LoadEvent = LoadEvent.OnLoadStart,
    ) {
        if (loadCallback.get() == null) {
            return
        }

        if (adsConfig === null || o7Ads === null) {
            return
        }

        if (!connectivityObserver.isNetworkAvailable()) {
            return
        }

        // Non-default events pass only if the subclass lists them; OnResume, for instance, needs
        // both isAutoLoadEnabled at its call site and membership in autoLoadEventSet.
        if (!defaultLoadEvents.contains(event) && !autoLoadEventSet.contains(event)) {
            return
        }

        if (!adReady.get()) {
            synchronized(this) {
                // A null job always launches; an existing job launches a new one only once it has
                // completed.
                if (loadJob?.isCompleted != false) {
                    loadJob = defaultScope.launch {

                        // Cancelling loadJob during this wait (onPause, onNewSession, load,
                        // release) abandons the load.
                        delay(loadDelay())

                        mainScope.launch(mainDispatcher) {

                            o7Ads?.let { o7Ads ->

                                requestAd(o7Ads, activity,
                                    object : AdUnitLoadListener {

                                        override fun onAdLoaded(units: AdUnits) {
                                            adReady.set(false)

                                            val now = currentTimeMillis()
                                            adTimings.loadedAt = now

                                            loadCallback.get()?.onLoad?.invoke()
                                        }

                                        // Records the failure and notifies the caller, then
                                        // retries with OnLoadFailed, which passes only if the
                                        // subclass allows that event.
                                        override fun onAdLoadFailed(units: AdUnits) {
                                            adReady.set(false)
                                            val now = currentTimeMillis()
                                            adTimings.failedAt = now

                                            loadCallback.get()?.onFail?.invoke()
                                            startLoading(LoadEvent.OnLoadFailed)
                                        }

                                    }
                                )
                            }

                            // Set after requestAd returns, marking a request as outstanding until
                            // a listener callback resets it.
                            adReady.set(true)
                        }
                    }
                }
            }
        }
    }

    override fun load(arg: Context) {
    }

    /**
     * Replaces the load callbacks, cancels the job if a request is flagged as outstanding, and
     * starts a load with OnLoadStart, which is always an allowed event.
     */
    override fun load(onLoad: () -> Unit, onFail: () -> Unit) {
        if (o7Ads === null) {
            return
        }

        if (adReady.getAndSet(false)) {
            loadJob?.cancel()
        }

        loadCallback.set(LoadCallback(onLoad, onFail))
        // Remembers being offline so onNetworkAvailable can retry; startLoading itself returns
        // early while offline.
        waitingForNetwork = connectivityObserver.isNetworkAvailable().not()
        startLoading(LoadEvent.OnLoadStart)
    }

    /**
     * Works like load() but keeps the existing callbacks; if none have been set yet, its
     * startLoading call does nothing.
     */
    override fun release() {
        if (o7Ads === null) {
            return
        }

        if (adReady.getAndSet(false)) {
            loadJob?.cancel()
        }
        waitingForNetwork = connectivityObserver.isNetworkAvailable().not()
        startLoading(LoadEvent.OnLoadStart)
    }

    /**
     * Forgets every timestamp, including pausedAt, so cooldowns start over and onResume has
     * nothing to shift.
     */
    override fun onNewSession() {
        loadJob?.cancel()

        adTimings.loadedAt = 0L
        adTimings.dismissedAt = 0L
        adTimings.failedAt = 0L
        adTimings.pausedAt = 0L

        if (isAutoLoadEnabled()) {
            startLoading(LoadEvent.OnNewSession)
        }
    }

    /**
     * Only reached while the listener is registered, from onResume until onPause, and only acts
     * after an offline load() or release().
     */
    override fun onNetworkAvailable() {
        if (waitingForNetwork) {
            waitingForNetwork = false
            startLoading(LoadEvent.OnNetworkAvailable)
        }
    }

    /**
     * Caller callbacks from the latest load(), held in loadCallback.
     */
    data class LoadCallback(
        val onLoad: () -> Unit,
        val onFail: () -> Unit,
    )

    data class ShowCallback(
        val onShow: (String) -> Unit,
        val onClose: (String, Boolean) -> Unit,
        val onFail: (String) -> Unit,
    )

    companion object {
        /**
         * Wall-clock epoch milliseconds, the unit of every AdTimestamps field.
         */
        private fun currentTimeMillis(): Long {
            return Calendar.getInstance().timeInMillis
        }

        /**
         * Time left of a [cooldown] that started at [timing], clamped to `0..cooldown`.
         */
        fun remainingDelay(timing: Long, cooldown: Long, currentTime: Long): Long {
            // Example: a cooldown of 30000 started at 10000 gives 15000 at now 25000 and 0 at now
            // 50000. A start later than now is capped at the full cooldown.
            return max(timing - currentTime + cooldown, 0L).coerceAtMost(cooldown)
        }
    }

    /**
     * Events allowed to start a load whatever the subclass settings; OnResume, OnNewSession,
     * OnShowFinish and OnLoadFailed are not among them.
     */
    private val defaultLoadEvents = setOf(
        LoadEvent.OnLoadStart,
        LoadEvent.OnNetworkAvailable,
        LoadEvent.OnConfigurationAvailable,
    )

    /**
     * Extra events a subclass lets through startLoading; when it is empty, only the defaults start
     * a load.
     */
    protected open val autoLoadEventSet: Set<LoadEvent> = emptySet()
}

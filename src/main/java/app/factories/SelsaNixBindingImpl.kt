/*
 * Connects the engine's news calls to two ad sources, zenmeVia and talbeVio, and falls back to a
 * legacy manager when they can't serve. initNews registers connectivity and paid-user listeners
 * and starts checkAndInitNews. checkAndInitNews loads each source and reports its readiness to the
 * engine through messages under the SelsaNixPlugin context. The open methods check readiness
 * again, show the ad and reload it after it closes. Refresh, placement, back-press and
 * configuration calls go straight to the legacy manager.
 */
package app.factories

import android.content.res.Configuration
import app.messaging.EngineMessenger
import ads4.AdsApi
import com.ixtenix.engine.inventory.InventoryBinding
import com.ixtenix.felis.billing.api.Billing
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.time.Duration.Companion.seconds

class SelsaNixBindingImpl(
    internal val engineMessenger: EngineMessenger,
    private val legacySelsaNixManager: LegacySelsaNixManager,
    internal val ads: AdsApi,
    private val billing: Billing,
    private val connectivityObserver: ConnectivityObserver,
    internal val scope: CoroutineScope,
) : InventoryBinding.SelsaNixBinding {
    /**
     * Set the first time checkAndInitNews falls back to the legacy manager, so later
     * network-available retries don't start legacy news again.
     */
    internal val newsInitialized = AtomicBoolean(false)

    /** The legacy manager under the name the deferred AdMob task (ads/admob/AdmobDeferredTask) reads. */
    internal val legacySelsaNix: LegacySelsaNixManager get() = legacySelsaNixManager

    override fun initNews() {
        // When billing reports ready, nothing is set up: no listeners are added and no load runs.
        if (billing.isReady()) {
            return
        }

        // Each time the network becomes available, the whole check runs again on scope.
        connectivityObserver.addListener(object : ConnectivityObserver.OnNetworkAvailableListener {
            override fun onNetworkAvailable() {
                scope.launch { checkAndInitNews() }
            }
        })

        billing.addOnPaidUserChangedListener(object : Billing.OnPaidUserChangedListener {
            override fun onAdsFreeUserChanged(isAdsFree: Boolean) {
                // Only the change to ads-free sends anything, and it clears both readiness flags
                // in the engine.
                if (isAdsFree) {
                    engineMessenger.sendMessage(MSG_CONTEXT, MSG_SET_MANUAL_NEWS_READY, "false")
                    engineMessenger.sendMessage(MSG_CONTEXT, MSG_SET_NEWS_READY, "false")
                }
            }
        })

        scope.launch { checkAndInitNews() }
    }

    suspend fun checkAndInitNews() {
        // When offline it returns at once and leaves retrying to the connectivity listener.
        if (!connectivityObserver.isNetworkAvailable()) return

        // The two loads run one after the other, each suspending in awaitReady. For example, if
        // zenmeVia is ready and talbeVio is not, the condition below holds and legacy news starts
        // once.
        val isZenmeViaLoaded = loadZenmeViaIfEnabledAndNotifyEngine()
        val isTalbeVioLoaded = loadTalbeVioIfEnabledAndNotifyEngine()

        // Falls back to the legacy news once, unless both DSP news are available
        if (!newsInitialized.get() && (!isZenmeViaLoaded || !isTalbeVioLoaded)) {
            newsInitialized.set(true)
            legacySelsaNixManager.initNews()
        }
    }

    suspend fun loadZenmeViaIfEnabledAndNotifyEngine(): Boolean {
        // The result is whether the source was ready, not whether the load worked. The load
        // callbacks later send SetNewsReady as true or false.
        val isDspZenmeViaReady = ads.zenmeVia.awaitReady()
        if (isDspZenmeViaReady) {
            ads.zenmeVia.load(
                { engineMessenger.sendMessage(MSG_CONTEXT, MSG_SET_NEWS_READY, "true") },
                { engineMessenger.sendMessage(MSG_CONTEXT, MSG_SET_NEWS_READY, "false") },
            )
        }

        return isDspZenmeViaReady
    }

    suspend fun loadTalbeVioIfEnabledAndNotifyEngine(): Boolean {
        // The same flow as zenmeVia, but the result is reported through SetTalbeVioReady.
        val isDspTalbeVioReady = ads.talbeVio.awaitReady()
        if (isDspTalbeVioReady) {
            ads.talbeVio.load(
                { engineMessenger.sendMessage(MSG_CONTEXT, MSG_SET_MANUAL_NEWS_READY, "true") },
                { engineMessenger.sendMessage(MSG_CONTEXT, MSG_SET_MANUAL_NEWS_READY, "false") },
            )
        }

        return isDspTalbeVioReady
    }

    private suspend fun checkDspZenmeVia(onSuccess: () -> Unit, onError: (() -> Unit)?) {
        // onError runs only when the source isn't ready. onSuccess is passed only as onLoad.
        if (ads.zenmeVia.awaitReady()) {
            ads.zenmeVia.load(onLoad = { onSuccess() })
        } else {
            onError?.invoke()
        }
    }

    private suspend fun checkDspTalbeVio(onSuccess: () -> Unit, onError: (() -> Unit)?) {
        if (ads.talbeVio.awaitReady()) {
            ads.talbeVio.load(onLoad = { onSuccess() })
        } else {
            onError?.invoke()
        }
    }

    override fun refreshNews() {
        legacySelsaNixManager.refreshNews()
    }

    override fun openZenmeVia() {
        scope.launch {
            // The first show callback clears SetNewsReady. The second, whose two arguments are
            // ignored, reloads the ad so the engine gets a new readiness flag.
            checkDspZenmeVia(
                onSuccess = {
                    ads.zenmeVia.show(
                        { engineMessenger.sendMessage(MSG_CONTEXT, MSG_SET_NEWS_READY, "false") },
                        { _, _ -> scope.launch { loadZenmeViaIfEnabledAndNotifyEngine() } },
                    )
                },
                onError = {
                    engineMessenger.sendMessage(MSG_CONTEXT, MSG_SET_NEWS_READY, "false")
                },
            )
        }
    }

    override fun openTalbeVio() {
        scope.launch {
            // Unlike openZenmeVia, a source that isn't ready leads to the legacy manual news after
            // one second instead of clearing a flag.
            checkDspTalbeVio(
                onSuccess = {
                    ads.talbeVio.show(
                        { scope.launch { loadTalbeVioIfEnabledAndNotifyEngine() } },
                        { _, _ ->
                            // The close first tells the engine the news closed and hides the button
                            // (as the merged close lambda, RewardedClosedFunction2's news case, does).
                            engineMessenger.sendMessage(MSG_CONTEXT, "SetNewsClosed", "true")
                            // A null URL makes updateTalbeVioButton send SetTalbeVioReady false,
                            // which hides the button until the reload reports again.
                            updateTalbeVioButton(null)
                            scope.launch { loadTalbeVioIfEnabledAndNotifyEngine() }
                        },
                    )
                },
                onError = {
                    // Opens the legacy manual news after a short delay
                    scope.launch {
                        delay(1.seconds)
                        legacySelsaNixManager.openTalbeVio()
                    }
                },
            )
        }
    }

    override fun openTalbeVioOnPlacement(placement: String) {
        // Placement-specific opening is handled only by the legacy manager.
        legacySelsaNixManager.openTalbeVioOnPlacement(placement)
    }

    override fun onBackPressed() {
        legacySelsaNixManager.onBackPressed()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        legacySelsaNixManager.onConfigurationChanged(newConfig)
    }

    fun updateTalbeVioButton(imgUrl: String?) {
        // A null or empty URL, or ready billing, marks the button not ready. Otherwise the JSON
        // payload {"img": url} is sent before the ready flag.
        if (imgUrl.isNullOrEmpty() || billing.isReady()) {
            engineMessenger.sendMessage(MSG_CONTEXT, MSG_SET_MANUAL_NEWS_READY, "false")
        } else {
            engineMessenger.sendMessage(MSG_CONTEXT, MSG_UPDATE_MANUAL_NEWS_BUTTON, JSONObject().apply {
                put("img", imgUrl)
            }.toString())
            engineMessenger.sendMessage(MSG_CONTEXT, MSG_SET_MANUAL_NEWS_READY, "true")
        }
    }

    /**
     * Every message from this class uses the SelsaNixPlugin context and one of these names, except
     * SetNewsClosed, which openTalbeVio writes out directly.
     */
    companion object {
        private const val MSG_CONTEXT = "SelsaNixPlugin"
        private const val MSG_UPDATE_MANUAL_NEWS_BUTTON = "UpdateTalbeVioButton"
        private const val MSG_SET_MANUAL_NEWS_READY = "SetTalbeVioReady"
        private const val MSG_SET_NEWS_READY = "SetNewsReady"
    }
}

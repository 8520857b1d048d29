package io

import android.os.SystemClock
import app.init.LoggerHolder
import app.videogallery.VideoGalleryRepository
import com.ixtenix.felis.billing.api.Billing
import com.ixtenix.felis.videogallery.jw.domain.InterstitialTransitionData
import app.activity.injection.InterstitialAds
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Shows full-screen interstitials on screen transitions, throttled by time since the last
 * dismissal.
 */
internal class InterstitialController(
    private val scope: CoroutineScope,
    val primaryAds: InterstitialAds?,
    internal val fullScreenAds: InterstitialAds?,
    internal val billing: Billing,
    private val configRepository: VideoGalleryRepository,
) {
    internal var loading = false

    /** When the screen last asked for an interstitial load (elapsed realtime). */
    internal var loadStartTime = 0L

    private var lastShownTime: Long = 0L
    @JvmField internal var pendingShow: CompletableDeferred<Unit>? = null

    fun showTransition(from: AdPlacement, to: AdPlacement) {
        if (billing.isReady()) return

        scope.launch {
            // A failed config fetch skips this transition silently.
            val config = try {
                configRepository.getConfig(true)
            } catch (e: Throwable) {
                return@launch
            }

            val interstitial = config.adConfig?.interstitial ?: return@launch

            val now = SystemClock.elapsedRealtime()
            val passed = now - lastShownTime
            // Example: initialSilenceSeconds 30 and last dismissal 20000 ms ago gives 20000 <
            // 30000, so nothing shows. lastShownTime starts at 0, measured against elapsed time
            // since boot.
            if (passed < TimeUnit.SECONDS.toMillis(interstitial.initialSilenceSeconds.toLong())) return@launch

            val wildcard = InterstitialTransitionData("*", "*")
            val toAny = InterstitialTransitionData("*", to.name)
            val fromAny = InterstitialTransitionData(from.name, "*")
            val exact = InterstitialTransitionData(from.name, to.name)
            // Any one match is enough: exact pair, either side "*", or both.
            val matched = interstitial.transitions.firstOrNull { rule ->
                rule == exact || rule == wildcard || rule == fromAny || rule == toAny
            } ?: return@launch

            val ads = fullScreenAds

            // A null instance or a failed show counts as not shown; the silence clock restarts on
            // dismissal, not here.
            val shown = ads?.show(
                onShown = { loading = true },
                onReward = { _, _ ->
                    lastShownTime = SystemClock.elapsedRealtime()
                    pendingShow?.complete(Unit)
                },
            ) ?: false
            if (!shown) return@launch

            val logger = LoggerHolder.logger
            // onDismissed completes whichever deferred is current here.
            pendingShow?.cancel()
            pendingShow = CompletableDeferred()

        }
    }

}

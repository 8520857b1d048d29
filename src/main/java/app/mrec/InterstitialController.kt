/*
 * Decides whether a transition between two screens should show an interstitial. For unpaid users
 * it fetches the config in a coroutine on scope and skips the show while inside the silence window
 * measured from lastShownTime. It shows only when a configured transition matches the from/to
 * pair, either exactly or through "*" wildcards. After a successful show it cancels the previous
 * shownFlag and replaces it with a fresh deferred.
 */
package app.mrec

import android.os.SystemClock
import app.ads2.InterstitialInventory
import app.client.VideoGalleryRepository
import app.init.LoggerHolder
import app.selsanix.PromoOnFail
import app.selsanix.PromoOnShow
import com.ixtenix.felis.billing.api.Billing
import com.ixtenix.felis.videogallery.jw.domain.InterstitialTransitionData
import kotlinx.coroutines.CompletableDeferred
import org.slf4j.Logger
import yw.launch
import yw.x_2
import java.util.Objects
import java.util.concurrent.TimeUnit

class InterstitialController(
    private val scope: x_2,
    private val interstitial: InterstitialInventory,
    private val billing: Billing,
    private val repository: VideoGalleryRepository
) {

    var isShowing: Boolean = false
    var shownFlag: CompletableDeferred<Unit>? = null
    var lastShownTime: Long = 0L


    /**
     * The call returns immediately. Everything after the paid-user check runs asynchronously, and
     * any missing data ends the work silently.
     */
    fun show(from: AdScreen, to: AdScreen) {
        if (billing.isPaidUser()) {
            return
        }

        scope.launch {
            // A thrown error and a null config both end the coroutine without showing anything.
            val config = try {
                repository.getConfig(true)
            } catch (t: Throwable) {
                null
            } ?: return@launch

            val interstitialConfig = config.adConfig?.interstitial ?: return@launch

            val initialSilenceSeconds: Int = interstitialConfig.initialSilenceSeconds
            // Example: with initialSilenceSeconds 30 and lastShownTime 0, nothing shows until
            // elapsedRealtime, which counts milliseconds since boot, reaches 30000.
            if (SystemClock.elapsedRealtime() - lastShownTime < TimeUnit.SECONDS.toMillis(
                    initialSilenceSeconds.toLong()
                )
            ) {
                return@launch
            }

            val transitions = interstitialConfig.transitions

            // These four keys cover the exact pair and each wildcard combination. Matching relies
            // on InterstitialTransitionData equality. The first configured entry equal to any key
            // wins, so list order decides the match, not how specific the entry is.
            val transitionWildcard = InterstitialTransitionData("*", "*")
            val transitionEverywhereToScreen = InterstitialTransitionData("*", to.screenId)
            val transitionScreenToEverywhere = InterstitialTransitionData(from.screenId, "*")
            val transitionScreenToScreen =
                InterstitialTransitionData(from.screenId, to.screenId)

            // A null transitions list, or one with no match, means no interstitial.
            val transition = transitions?.firstOrNull {
                it == transitionEverywhereToScreen ||
                        it == transitionScreenToEverywhere ||
                        it == transitionScreenToScreen ||
                        it == transitionWildcard
            } ?: return@launch

            val interShown = interstitial.show(
                onShow = PromoOnShow(this@InterstitialController, 1),
                onFail = PromoOnFail(this@InterstitialController, 3)
            )

            if (interShown) {
                val logger: Logger = LoggerHolder.getLogger()
                Objects.requireNonNull(logger)
                // The old deferred is cancelled before it is replaced, so anything awaiting it
                // stops waiting instead of hanging.
                shownFlag?.cancel()
                shownFlag = yw.CompletableDeferred()
            }
        }
    }
}

/*
 * Collects ad events from the playback's event flow and turns them into receiver codes (2 shown, 4
 * clicked, 5 completed), progress bar updates, click handling and dismissal. The STARTED branch
 * stores in adFinished whether any companion slot got filled. COMPLETED and ALL_ADS_COMPLETED both
 * read that flag, so it decides which of the two dismisses the ad.
 */
package app.zenvavex

import android.os.ResultReceiver
import android.view.View
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.ads.interactivemedia.v3.api.AdsLoader
import com.google.ads.interactivemedia.v3.api.AdsRenderingSettings
import com.google.ads.interactivemedia.v3.api.CompanionAdSlot
import com.ixtenix.inventory.renderer2.vast.VideoPlayerWithAdPlayback
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.renderer.common.IntentHandler

private suspend fun CoroutineScope.initializeCoroutine(
    playback: VideoPlayerWithAdPlayback,
    loader: AdsLoader,
    settings: AdsRenderingSettings,
    adResultReceiver: ResultReceiver,
    dismissAd: () -> Unit,
    clickContext: VastAdItems,
    companionViews: List<CompanionAdSlot>?
) {
    playback.eventFlow(loader, settings, adResultReceiver).collectLatest { adEvent ->
        LoggerProvider.getLoggerInstance().debug("Ad event: ${adEvent.type}")
        when (adEvent.type) {
            AdEvent.AdEventType.AD_PROGRESS -> {
                // Each progress tick copies the playback's current percentage into the bar's
                // value.
                playback.adProgressBarPercentage = playback.adProgressPercentage
            }
            // 4: clicked
            AdEvent.AdEventType.CLICKED -> adResultReceiver.send(4, null)
            AdEvent.AdEventType.COMPLETED -> {
                // Progress is set to 100 whatever the last AD_PROGRESS value was. With a filled
                // companion slot, ALL_ADS_COMPLETED dismisses instead.
                if (!playback.adFinished) {
                    // With no filled companion slot, the ad is dismissed as soon as the linear ad
                    // completes.
                    playback.dismissHandler.invoke(null)
                }
                playback.adProgressBarPercentage = 100
            }
            AdEvent.AdEventType.ALL_ADS_COMPLETED -> {
                playback.dismissed = true
                // 5: completed
                adResultReceiver.send(5, null)
                // With a filled companion slot, dismissal waits until here. dismissAd runs at
                // once, and dismissHandler runs later on the playback's scope: after
                // enableClickAfter for rewarded ads, and with no wait otherwise.
                if (playback.adFinished) {
                    dismissAd()
                    playback.coroutineScope.launch {
                        val delayDuration = when {
                            playback.rendererSettings.isRewarded -> {
                                // Rewarded ads need enableClickAfter to be set, because a null
                                // value throws inside this launched coroutine.
                                playback.rendererSettings.enableClickAfter!!
                            }
                            else -> 0.seconds
                        }
                        delay(delayDuration)
                        playback.dismissHandler.invoke(null)
                    }
                }
            }
            AdEvent.AdEventType.STARTED -> {
                playback.loadingProgressBar?.visibility = View.GONE
                playback.adProgressBar?.visibility = View.VISIBLE

                // 2: shown
                adResultReceiver.send(2, null)

                // true when at least one companion slot got filled
                playback.adFinished = companionViews?.let { slots ->
                    slots.isNotEmpty() && slots.any { it.isFilled }
                } ?: false
                LoggerProvider.getLoggerInstance().debug("Ad has finished already: ${playback.adFinished}")

                // Every STARTED event sets a new listener bound to that event's ad, which replaces
                // the listener set before it.
                playback.adUiContainer.setOnClickListener(AdClickListener(adResultReceiver, playback, adEvent, clickContext))
            }
            AdEvent.AdEventType.TAPPED -> {
                // 4: clicked
                adResultReceiver.send(4, null)
                // A tap sends the same code 4 and opens the same intent as AdClickListener does
                // for clicks on the container.
                IntentHandler.launchActionViewIntent(
                    playback.playerActivity,
                    adEvent.ad,
                    clickContext.clickTrackers,
                    rendererSettings = playback.rendererSettings,
                    scope = playback.coroutineScope
                )
            }
            else -> {
                // do nothing
            }
        }
    }
}

package vast

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.view.View
import app.fullscreen2.CallbackSender
import app.fullscreen2.IntentLauncher
import com.iab.omid.library.outfit7.adsession.FriendlyObstructionPurpose
import com.ixtenix.inventory.renderer.common.RendererSettings
import vast.parsing.MediaSelector
import vast.parsing.VastMediaConfig
import endcard.EndCardData
import event.VideoEvent
import app.renderer.common.putError
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import app.om.ClickMediaAdEventJob
import app.om.CompleteMediaAdEventJob
import app.om.FirstMediaAdEventCoroutine
import app.om.FullscreenTracker
import app.om.MidMediaAdEventCoroutine
import app.om.OmController
import app.om.OmFinishCoroutine
import app.om.OmSessionStartCoroutine
import app.om.PauseMediaAdEventCoroutine
import app.om.ResumeMediaAdEventCoroutine
import app.om.SkipTracker
import app.om.ThirdMediaAdEventJob
import app.om.UpdateMainAdViewJob
import app.om.VolumeMediaAdEventJob
import parser.VastXmlContentParser
import renderer.video.VideoPlayerView2
import ads.view.layout.SingleSegmentAdapter
import xml.parse.SegmentKey

/**
 * Turns player and end-card events into tracking URL requests, measurement session calls and
 * result codes for rendererResultReceiver. The codes used here are 1 for preload failure, 2 for
 * fullscreen, 3 for player error, 4 for a click and 5 for completion.
 */
class VastController(
    private val activity: Activity,
    vastXmlContentParser: VastXmlContentParser,
    private val vastCreativePicker: MediaSelector,
    private val adSessionController: OmController? = null,
    private val rendererSettings: RendererSettings,
    internal val rendererResultReceiver: CallbackSender,
) {
    private var skipped = false
    private var mediaConfig: VastMediaConfig? = null
    private var segmentAdapter: SingleSegmentAdapter<VastMediaConfig>? = null
    internal var isPlaying: Boolean = true
    val endCard: EndCardData by lazy { EndCardData() }
    private val scope by lazy {
        MainScope()
    }
    private var closeButton: View? = null
    private val eventFlow by lazy {
        MutableSharedFlow<VideoEvent>()
    }
    /**
     * Must be assigned before any loaded, complete, skip, fullscreen, mute or unmute event
     * arrives. Reading it earlier throws UninitializedPropertyAccessException.
     */
    internal lateinit var rendererView: VideoPlayerView2

    fun onVideoEvent(event: VideoEvent) {
        // This emits before the adapter check, so collectors see every event even when no tracking
        // happens. The emit runs in a launched coroutine and so completes after this call returns.
        // With no collector, a default MutableSharedFlow drops the event.
        scope.launch { eventFlow.emit(event) }
        // Without an adapter, nothing below runs: no tracking URLs, no measurement events and no
        // result codes.
        val segmentAdapter = segmentAdapter ?: return
        val adSessionController = adSessionController

        when (event) {
            VideoEvent.VideoContentError -> {
                SingleSegmentAdapter.sendTrackingUrls(segmentAdapter.target.errorUrls)
                val bundle = Bundle()
                bundle.putError(null, "VideoPlayer error")
                rendererResultReceiver.send(3, bundle)
            }

            VideoEvent.VideoContentIsLoaded -> {
                // The measurement session starts only when both mediaConfig and a controller
                // exist. Otherwise this event has no effect beyond the flow emission.
                val mediaConfig = mediaConfig ?: return
                val adSessionController = adSessionController ?: return
                val adView = rendererView.adView
                // In map addition the right side wins, so a close button already in
                // friendlyObstructions ends up with the CLOSE_AD purpose.
                val obstructions = rendererView.friendlyObstructions +
                        if (closeButton != null) {
                            mapOf(closeButton!! to FriendlyObstructionPurpose.CLOSE_AD)
                        } else mapOf<View, FriendlyObstructionPurpose>()
                // Measurement work always runs on the controller's own scope, not on this class's
                // MainScope.
                adSessionController.scope.launch {
                    OmSessionStartCoroutine(mediaConfig, adSessionController, adView, obstructions)
                }
            }

            VideoEvent.VideoContentFailedToPlay -> {
                val bundle = Bundle()
                bundle.putError(null, "Video preload failed")
                rendererResultReceiver.send(1, bundle)
            }

            // creativeView trackers are sent before start trackers.
            VideoEvent.MediaStart -> {
                SingleSegmentAdapter.sendTrackingUrls(
                    segmentAdapter.getFallbackUrls(SegmentKey.CREATIVE_VIEW)
                )
                SingleSegmentAdapter.sendTrackingUrls(
                    segmentAdapter.getFallbackUrls(SegmentKey.START)
                )
            }

            VideoEvent.FirstQuartile -> {
                SingleSegmentAdapter.sendTrackingUrls(
                    segmentAdapter.getFallbackUrls(SegmentKey.FIRST_QUARTILE)
                )
                // Quartile measurement events need both the controller and its mediaEvents. If
                // either is missing, only the tracking URLs are sent.
                val mediaEvents = adSessionController?.mediaEvents
                if (adSessionController != null && mediaEvents != null) {
                    adSessionController.scope.launch {
                        FirstMediaAdEventCoroutine(adSessionController, mediaEvents)
                    }
                }
            }

            VideoEvent.MidPoint -> {
                SingleSegmentAdapter.sendTrackingUrls(
                    segmentAdapter.getFallbackUrls(SegmentKey.MIDPOINT)
                )
                val mediaEvents = adSessionController?.mediaEvents
                if (adSessionController != null && mediaEvents != null) {
                    adSessionController.scope.launch {
                        MidMediaAdEventCoroutine(adSessionController, mediaEvents)
                    }
                }
            }

            VideoEvent.ThirdQuartile -> {
                SingleSegmentAdapter.sendTrackingUrls(
                    segmentAdapter.getFallbackUrls(SegmentKey.THIRD_QUARTILE)
                )
                val mediaEvents = adSessionController?.mediaEvents
                if (adSessionController != null && mediaEvents != null) {
                    adSessionController.scope.launch {
                        ThirdMediaAdEventJob(adSessionController, mediaEvents)
                    }
                }
            }

            VideoEvent.VideoContentComplete -> {
                // The receiver hears about completion before the complete trackers are sent.
                rendererResultReceiver.send(5, null)
                SingleSegmentAdapter.sendTrackingUrls(
                    segmentAdapter.getFallbackUrls(SegmentKey.COMPLETE)
                )
                val mediaEvents = adSessionController?.mediaEvents
                if (adSessionController != null && mediaEvents != null) {
                    adSessionController.scope.launch {
                        CompleteMediaAdEventJob(adSessionController, mediaEvents)
                    }
                }
                // The end card opens only when a URL is set. The session's main ad view is then
                // switched to the end card view, which is passed as-is even when it is null.
                if (endCard.url != null) {
                    endCard.url?.run { endCard.view?.showEndCard(this) }
                    if (adSessionController != null) {
                        val view: View? = endCard.view?.getEndCardView()
                        val adView = view
                        val adSession = adSessionController.adSession
                        if (endCard != null && adSession != null) {
                            adSessionController.scope.launch {
                                UpdateMainAdViewJob(
                                    adSessionController, adSession,
                                    adView
                                )
                            }
                        }
                    }
                }
            }

            VideoEvent.VideoContentPressedSkip -> {
                skipped = true
                SingleSegmentAdapter.sendTrackingUrls(
                    segmentAdapter.getFallbackUrls(SegmentKey.SKIP)
                )
                // After a skip the sound and progress controls stay hidden.
                rendererView.videoNavigation.soundButton.visibility = View.GONE
                rendererView.videoNavigation.progressView.visibility = View.GONE
                val mediaEvents = adSessionController?.mediaEvents
                if (adSessionController != null && mediaEvents != null) {
                    adSessionController.scope.launch {
                        SkipTracker(adSessionController, mediaEvents)
                    }
                }
                if (endCard.url != null) {
                    endCard.url?.run { endCard.view?.showEndCard(this) }
                    if (adSessionController != null) {
                        val view: View? = endCard.view?.getEndCardView()
                        val adView = view
                        val adSession = adSessionController.adSession
                        if (endCard != null && adSession != null) {
                            adSessionController.scope.launch {
                                UpdateMainAdViewJob(
                                    adSessionController, adSession,
                                    adView
                                )
                            }
                        }
                    }
                }
            }

            VideoEvent.VideoContentPause -> {
                // isPlaying is changed only by pause and resume events.
                isPlaying = false
                SingleSegmentAdapter.sendTrackingUrls(
                    segmentAdapter.getFallbackUrls(SegmentKey.PAUSE)
                )
                val mediaEvents = adSessionController?.mediaEvents
                if (adSessionController != null && mediaEvents != null) {
                    adSessionController.scope.launch {
                        PauseMediaAdEventCoroutine(adSessionController, mediaEvents)
                    }
                }
            }
            VideoEvent.VideoContentResume -> {
                isPlaying = true
                SingleSegmentAdapter.sendTrackingUrls(
                    segmentAdapter.getFallbackUrls(SegmentKey.RESUME)
                )
                val mediaEvents = adSessionController?.mediaEvents
                if (adSessionController != null && mediaEvents != null) {
                    adSessionController.scope.launch {
                        ResumeMediaAdEventCoroutine(adSessionController, mediaEvents)
                    }
                }
            }

            VideoEvent.VideoContentPressedFullscreen -> {
                // Pressing fullscreen sends the impression URLs as well as the fullscreen
                // trackers.
                rendererResultReceiver.send(2, null)
                SingleSegmentAdapter.sendTrackingUrls(
                    segmentAdapter.target.impressionUrls
                )
                SingleSegmentAdapter.sendTrackingUrls(
                    segmentAdapter.getFallbackUrls(SegmentKey.FULLSCREEN)
                )
                // Duration and volume are read at the moment of the press.
                val durationEntry: Float = rendererView.creativeMetadataContext.duration
                if (adSessionController != null) {
                    val volume: Float = rendererView.creativeMetadataContext.volume
                    val mediaEvents = adSessionController.mediaEvents
                    if (mediaEvents != null) {
                        adSessionController.scope.launch {
                            FullscreenTracker(
                                adSessionController, mediaEvents,
                                durationEntry, volume
                            )
                        }
                    }
                }
            }

            VideoEvent.VideoContentPressedInfo -> {
                val selectedConfig =
                    mediaConfig?.mediaClickThrough
                // A null or empty click-through stops everything: no browser, no click tracking,
                // no code 4 and no measurement click.
                if (selectedConfig.isNullOrEmpty()) return

                // Any exception from parsing ends handling in the same way as a missing URL.
                val clickUri = runCatching { Uri.parse(selectedConfig) }
                    .getOrNull() ?: return

                IntentLauncher.openUri(activity, clickUri, rendererSettings)
                // Click tracking is sent only after the URI has been handed to IntentLauncher.
                SingleSegmentAdapter.sendTrackingUrls(segmentAdapter.target.mediaClickTracking)

                rendererResultReceiver.send(4, null)
                val mediaEvents = adSessionController?.mediaEvents
                if (adSessionController != null && mediaEvents != null) {
                    adSessionController.scope.launch {
                        ClickMediaAdEventJob(adSessionController, mediaEvents)
                    }
                }
            }

            VideoEvent.VideoContentPressedMute -> {
                SingleSegmentAdapter.sendTrackingUrls(
                    segmentAdapter.getFallbackUrls(SegmentKey.MUTE)
                )
                // Mute and unmute both report the current volume through the same measurement job.
                if (adSessionController != null) {
                    val volume: Float = rendererView.creativeMetadataContext.volume
                    val mediaEvents = adSessionController.mediaEvents
                    if (mediaEvents != null) {
                        adSessionController.scope.launch {
                            VolumeMediaAdEventJob(adSessionController, mediaEvents, volume)
                        }
                    }
                }
            }

            VideoEvent.VideoContentPressedUnmute -> {
                SingleSegmentAdapter.sendTrackingUrls(
                    segmentAdapter.getFallbackUrls(SegmentKey.UNMUTE)
                )
                if (adSessionController != null) {
                    val volume: Float = rendererView.creativeMetadataContext.volume
                    val mediaEvents = adSessionController.mediaEvents
                    if (mediaEvents != null) {
                        adSessionController.scope.launch {
                            VolumeMediaAdEventJob(adSessionController, mediaEvents, volume)
                        }
                    }
                }
            }

            VideoEvent.VideoContentPressedClose -> {
                SingleSegmentAdapter.sendTrackingUrls(
                    segmentAdapter.getFallbackUrls(SegmentKey.CLOSE)
                )
                // The close trackers are always sent; the measurement session finishes only when a
                // controller exists.
                adSessionController?.scope?.launch {
                    OmFinishCoroutine(adSessionController)
                }
            }

            // The code is the same 4 as an info click, but the tracking comes from the companion.
            // Nothing is tracked when there is no companion.
            VideoEvent.EndCardClicked -> {
                rendererResultReceiver.send(4, null)
                segmentAdapter.target.companion?.let {
                    SingleSegmentAdapter.sendTrackingUrls(it.clickTrackingUrls)
                }
            }

            VideoEvent.EndCardShown -> {
                // End-card events use primary URLs, while video events use fallback URLs.
                SingleSegmentAdapter.sendTrackingUrls(
                    segmentAdapter.getPrimaryUrls(SegmentKey.START)
                )
                SingleSegmentAdapter.sendTrackingUrls(
                    segmentAdapter.getPrimaryUrls(SegmentKey.CREATIVE_VIEW)
                )
            }

            VideoEvent.EndCardClosed -> {
                SingleSegmentAdapter.sendTrackingUrls(
                    segmentAdapter.getPrimaryUrls(SegmentKey.CLOSE)
                )
            }

            else -> {}
        }
    }

}

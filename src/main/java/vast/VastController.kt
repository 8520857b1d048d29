/*
 * Turns video player events for a VAST ad into tracking pings, numbered results for the host and
 * ad-session measurement jobs. Each VideoEvent reaches onVideoEvent, usually through
 * VideoEventAdapter. onVideoEvent first re-emits the event on eventFlow. Once eventTracker is set,
 * it then fires the matching URL lists through VastEventTracker, sends codes through
 * rendererResultReceiver and launches jobs on adSessionController's own scope. vastMetaDataLoaded
 * hands the parsed response to AdLoader2, and rendererView must be assigned before any event that
 * reads it arrives. Without an adSessionController, only the tracking and result steps run.
 */
package vast

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.view.View
import app.fullscreen2.CallbackSender
import app.renderer.common.IntentHandler
import com.iab.omid.library.outfit7.adsession.FriendlyObstructionPurpose
import com.ixtenix.inventory.renderer2.common.RendererSettings
import vast.parsing.MediaSelector
import vast.parsing.VastMediaConfig
import endcard.EndCardData
import ads.bridge.VideoEvent
import app.renderer.common.putError
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import app.om.ClickMediaAdEventJob
import app.om.CompleteMediaAdEventJob
import app.om.firstMediaAdEventCoroutine
import app.om.midMediaAdEventCoroutine
import app.om.OmController
import app.om.OmFinishCoroutine
import app.om.OmSessionStartCoroutine
import app.om.pauseMediaAdEventCoroutine
import app.om.resumeMediaAdEventCoroutine
import app.om.ThirdMediaAdEventJob
import app.om.UpdateMainAdViewJob
import app.om.VolumeMediaAdEventJob
import ads2.AdLoader2
import vastxml.VastXmlContentParser
import xml.parse.VastResponse
import renderer.video.VideoPlayerView2
import vast.tracking.VastEventTracker
import xml.parse.SegmentKey

/**
 * Holds the playback state that the event handler reads and writes. adSessionController defaults
 * to null, and every measurement step checks for it, so a controller built without one still
 * tracks and reports.
 */
class VastController(
    private val activity: Activity,
    vastXmlContentParser: VastXmlContentParser,
    internal val creativePicker: MediaSelector,
    private val adSessionController: OmController? = null,
    private val rendererSettings: RendererSettings,
    internal val rendererResultReceiver: CallbackSender,
) {
    /**
     * Set to true only by the skip branch and never reset here.
     */
    internal var skipped = false
    /** The media config that AdLoader2 picks from the parsed response, with its tracking. */
    internal var creative: VastMediaConfig? = null
    /**
     * Supplies the URL lists for each event, and while it is null onVideoEvent stops right after
     * emitting to eventFlow.
     */
    internal var eventTracker: VastEventTracker? = null
    /**
     * Starts true and is flipped only by the paused and resumed branches, so it reflects the last
     * of those two events rather than whether the video has actually started.
     */
    internal var isPlaying: Boolean = true
    /**
     * Built on first use from rendererView, which is lateinit, so touching endCard before
     * rendererView is assigned throws UninitializedPropertyAccessException.
     */
    val endCard: EndCardData by lazy { EndCardData(rendererView) }
    /**
     * The main-thread scope is created on the first event, and it is used only for eventFlow
     * emissions; the measurement jobs run on adSessionController's scope instead.
     */
    private val scope by lazy {
        MainScope()
    }
    /**
     * When set, it is added to the friendly obstructions as the close control when the session
     * starts on preload.
     */
    internal var closeButton: View? = null
    /**
     * It has no replay, so with no collector an emitted event is dropped rather than kept.
     */
    internal val eventFlow by lazy {
        MutableSharedFlow<VideoEvent>()
    }
    internal lateinit var rendererView: VideoPlayerView2

    /** The parsed response: AdLoader2 picks the media config and end card and starts caching. */
    fun vastMetaDataLoaded(response: VastResponse) {
        // The controller passes itself, so the loader can write creative and the end card data
        // back into this instance.
        AdLoader2(this, 5).invoke(response)
    }

    /**
     * Reports a parse or setup failure with the same result code 1 as a failed preload, using the
     * throwable's message or a fixed text when the message is null.
     */
    fun renderException(e: Throwable) {
        val bundle = Bundle()
        bundle.putError(null, e.message ?: "VAST parse failed")
        rendererResultReceiver.send(1, bundle)
    }

    /**
     * Every event is emitted to eventFlow, even when eventTracker is null and nothing else
     * happens. The emission is launched, so collectors may see it after the synchronous work below
     * has run.
     */
    fun onVideoEvent(event: VideoEvent) {
        scope.launch { eventFlow.emit(event) }
        val segmentAdapter = eventTracker ?: return
        val adSessionController = adSessionController

        when (event) {
            // Player errors send the creative's error URLs, not an event-keyed list, and report
            // code 3.
            VideoEvent.VIDEO_ERROR -> {
                VastEventTracker.sendTrackingUrls(segmentAdapter.target.errorUrls)
                val bundle = Bundle()
                bundle.putError(null, "VideoPlayer error")
                rendererResultReceiver.send(3, bundle)
            }

            VideoEvent.VIDEO_PRELOADED -> {
                // These returns leave onVideoEvent entirely, which is safe only because the when
                // is its last statement.
                val mediaConfig = creative ?: return
                val adSessionController = adSessionController ?: return
                val adView = rendererView.getAdView()
                // For example, two player obstructions plus a set close button give a map of
                // three, with the button tagged CLOSE_AD; the map is copied into a LinkedHashMap
                // for the start job.
                val obstructions = rendererView.getFriendlyObstructions() +
                        if (closeButton != null) {
                            mapOf(closeButton!! to FriendlyObstructionPurpose.CLOSE_AD)
                        } else mapOf<View, FriendlyObstructionPurpose>()
                adSessionController.getScope().launch {
                    OmSessionStartCoroutine(mediaConfig, adSessionController, adView, LinkedHashMap<Any, Any>(obstructions)).run()
                }
            }

            VideoEvent.VIDEO_PRELOAD_FAILED -> {
                val bundle = Bundle()
                bundle.putError(null, "Video preload failed")
                rendererResultReceiver.send(1, bundle)
            }

            // creativeView is fired before start, so both lists go out back to back on the first
            // frame.
            VideoEvent.VIDEO_STARTED -> {
                VastEventTracker.sendTrackingUrls(
                    segmentAdapter.getFallbackUrls(SegmentKey.CREATIVE_VIEW)
                )
                VastEventTracker.sendTrackingUrls(
                    segmentAdapter.getFallbackUrls(SegmentKey.START)
                )
            }

            VideoEvent.VIDEO_FIRST_QUARTILE -> {
                VastEventTracker.sendTrackingUrls(
                    segmentAdapter.getFallbackUrls(SegmentKey.FIRST_QUARTILE)
                )
                val mediaEvents = adSessionController?.mediaEvents
                if (adSessionController != null && mediaEvents != null) {
                    adSessionController.getScope().launch {
                        adSessionController.firstMediaAdEventCoroutine(mediaEvents)
                    }
                }
            }

            VideoEvent.VIDEO_MIDPOINT -> {
                VastEventTracker.sendTrackingUrls(
                    segmentAdapter.getFallbackUrls(SegmentKey.MIDPOINT)
                )
                val mediaEvents = adSessionController?.mediaEvents
                if (adSessionController != null && mediaEvents != null) {
                    adSessionController.getScope().launch {
                        adSessionController.midMediaAdEventCoroutine(mediaEvents)
                    }
                }
            }

            VideoEvent.VIDEO_THIRD_QUARTILE -> {
                VastEventTracker.sendTrackingUrls(
                    segmentAdapter.getFallbackUrls(SegmentKey.THIRD_QUARTILE)
                )
                val mediaEvents = adSessionController?.mediaEvents
                if (adSessionController != null && mediaEvents != null) {
                    adSessionController.getScope().launch {
                        ThirdMediaAdEventJob(adSessionController, mediaEvents)()
                    }
                }
            }

            VideoEvent.VIDEO_COMPLETED -> {
                // The completion result is sent before the complete URLs and the measurement job,
                // so the host hears of completion even if tracking stalls.
                rendererResultReceiver.send(5, null)
                VastEventTracker.sendTrackingUrls(
                    segmentAdapter.getFallbackUrls(SegmentKey.COMPLETE)
                )
                val mediaEvents = adSessionController?.mediaEvents
                if (adSessionController != null && mediaEvents != null) {
                    adSessionController.getScope().launch {
                        CompleteMediaAdEventJob(adSessionController, mediaEvents)()
                    }
                }
                // The end card opens only when its markup is set. The session's main ad view is
                // then switched to the end card view, when there is one.
                if (endCard.html != null) {
                    endCard.html?.run { endCard.view?.showEndCard(this) }
                    if (adSessionController != null) {
                        val view: View? = endCard.view?.endCardView
                        val adView = view
                        val adSession = adSessionController.adSession
                        if (adView != null && adSession != null) {
                            adSessionController.getScope().launch {
                                UpdateMainAdViewJob(
                                    adSessionController, adSession,
                                    adView
                                )()
                            }
                        }
                    }
                }
            }

            VideoEvent.VIDEO_SKIPPED -> {
                // Besides the flag, skipping hides the sound and progress controls and then goes
                // on to the same end-card handling as completion.
                skipped = true
                VastEventTracker.sendTrackingUrls(
                    segmentAdapter.getFallbackUrls(SegmentKey.SKIP)
                )
                rendererView.videoNavigation.soundButton.visibility = View.GONE
                rendererView.videoNavigation.progressView.visibility = View.GONE
                val mediaEvents = adSessionController?.mediaEvents
                if (adSessionController != null && mediaEvents != null) {
                    adSessionController.getScope().launch {
                        adSessionController.skippedMediaAdEvent(mediaEvents)
                    }
                }
                if (endCard.html != null) {
                    endCard.html?.run { endCard.view?.showEndCard(this) }
                    if (adSessionController != null) {
                        val view: View? = endCard.view?.endCardView
                        val adView = view
                        val adSession = adSessionController.adSession
                        if (adView != null && adSession != null) {
                            adSessionController.getScope().launch {
                                UpdateMainAdViewJob(
                                    adSessionController, adSession,
                                    adView
                                )()
                            }
                        }
                    }
                }
            }

            VideoEvent.VIDEO_PAUSED -> {
                isPlaying = false
                VastEventTracker.sendTrackingUrls(
                    segmentAdapter.getFallbackUrls(SegmentKey.PAUSE)
                )
                val mediaEvents = adSessionController?.mediaEvents
                if (adSessionController != null && mediaEvents != null) {
                    adSessionController.getScope().launch {
                        adSessionController.pauseMediaAdEventCoroutine(mediaEvents)
                    }
                }
            }
            VideoEvent.VIDEO_RESUMED -> {
                isPlaying = true
                VastEventTracker.sendTrackingUrls(
                    segmentAdapter.getFallbackUrls(SegmentKey.RESUME)
                )
                val mediaEvents = adSessionController?.mediaEvents
                if (adSessionController != null && mediaEvents != null) {
                    adSessionController.getScope().launch {
                        adSessionController.resumeMediaAdEventCoroutine(mediaEvents)
                    }
                }
            }

            VideoEvent.VIDEO_SHOWN -> {
                // Being shown counts as the impression: code 2 is sent, then the impression URLs
                // and the fullscreen list.
                rendererResultReceiver.send(2, null)
                VastEventTracker.sendTrackingUrls(
                    segmentAdapter.target.impressionUrls
                )
                VastEventTracker.sendTrackingUrls(
                    segmentAdapter.getFallbackUrls(SegmentKey.FULLSCREEN)
                )
                // The duration is read even without a session. Both duration and volume are read
                // now on this thread, so the launched start job gets the values as of this event.
                val durationEntry: Float = rendererView.getCreativeMetadataContext().duration
                if (adSessionController != null) {
                    val volume: Float = rendererView.getCreativeMetadataContext().volume
                    val mediaEvents = adSessionController.mediaEvents
                    if (mediaEvents != null) {
                        adSessionController.getScope().launch {
                            adSessionController.startMediaAdEvent(mediaEvents, durationEntry, volume)
                        }
                    }
                }
            }

            VideoEvent.VIDEO_CLICKED -> {
                val selectedConfig =
                    creative?.mediaClickThrough
                // A missing or empty click-through ends handling here, so no click tracking,
                // result code or measurement click is sent.
                if (selectedConfig.isNullOrEmpty()) return

                // A parse exception is caught and also ends handling silently.
                val clickUri = runCatching { Uri.parse(selectedConfig) }
                    .getOrNull() ?: return

                IntentHandler.launchActionViewIntent(activity, clickUri, rendererSettings = rendererSettings)
                // Click tracking is sent only after the URI has been handed to IntentHandler.
                VastEventTracker.sendTrackingUrls(segmentAdapter.target.mediaClickTracking)

                rendererResultReceiver.send(4, null)
                val mediaEvents = adSessionController?.mediaEvents
                if (adSessionController != null && mediaEvents != null) {
                    adSessionController.getScope().launch {
                        ClickMediaAdEventJob(adSessionController, mediaEvents)()
                    }
                }
            }

            VideoEvent.VIDEO_MUTED -> {
                VastEventTracker.sendTrackingUrls(
                    segmentAdapter.getFallbackUrls(SegmentKey.MUTE)
                )
                if (adSessionController != null) {
                    // Mute and unmute send the same volume job and differ only in the URL key. The
                    // volume passed is whatever the player reports at that moment.
                    val volume: Float = rendererView.getCreativeMetadataContext().volume
                    val mediaEvents = adSessionController.mediaEvents
                    if (mediaEvents != null) {
                        adSessionController.getScope().launch {
                            VolumeMediaAdEventJob(adSessionController, mediaEvents, volume)()
                        }
                    }
                }
            }

            VideoEvent.VIDEO_UNMUTED -> {
                VastEventTracker.sendTrackingUrls(
                    segmentAdapter.getFallbackUrls(SegmentKey.UNMUTE)
                )
                if (adSessionController != null) {
                    val volume: Float = rendererView.getCreativeMetadataContext().volume
                    val mediaEvents = adSessionController.mediaEvents
                    if (mediaEvents != null) {
                        adSessionController.getScope().launch {
                            VolumeMediaAdEventJob(adSessionController, mediaEvents, volume)()
                        }
                    }
                }
            }

            VideoEvent.VIDEO_CLOSED -> {
                VastEventTracker.sendTrackingUrls(
                    segmentAdapter.getFallbackUrls(SegmentKey.CLOSE)
                )
                // The finish job runs only with a session controller, but the close URLs go out
                // either way.
                adSessionController?.getScope()?.launch {
                    OmFinishCoroutine(adSessionController).run()
                }
            }

            // An end-card click reports the same code 4 as a video click. It fires the selected
            // creative's click tracking when there is one, but sends no measurement event.
            VideoEvent.VIDEO_END_CARD_CLICK -> {
                rendererResultReceiver.send(4, null)
                segmentAdapter.target.selectedCreative?.let {
                    VastEventTracker.sendTrackingUrls(it.clickTrackingUrls)
                }
            }

            // The end-card events use getPrimaryUrls with the same keys that the video events read
            // through getFallbackUrls, so start, creativeView and close each have two distinct
            // lists.
            VideoEvent.VIDEO_END_CARD_SHOW -> {
                VastEventTracker.sendTrackingUrls(
                    segmentAdapter.getPrimaryUrls(SegmentKey.START)
                )
                VastEventTracker.sendTrackingUrls(
                    segmentAdapter.getPrimaryUrls(SegmentKey.CREATIVE_VIEW)
                )
            }

            VideoEvent.VIDEO_END_CARD_CLOSE -> {
                VastEventTracker.sendTrackingUrls(
                    segmentAdapter.getPrimaryUrls(SegmentKey.CLOSE)
                )
            }

            else -> {}
        }
    }

}

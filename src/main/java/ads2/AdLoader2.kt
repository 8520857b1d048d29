/*
 * Dispatches single-argument callbacks by tag, casting the owner and the argument to the types
 * each tag expects. The tags cover five tasks: string prefixing, orientation and visibility for a
 * player fragment, an engine message that marks news as not ready, Fyber rewarded-ad setup after
 * SDK initialization, and, for any other tag, choosing a media file and an end card companion from
 * a parsed VastResponse for a VastController. The VAST path builds candidate configs, picks one by
 * orientation and target size, and derives end card HTML from the chosen companion. It then starts
 * preloading the video on the IO dispatcher and stores the config and a new event tracker on the
 * controller. With no usable config, it reports failure through the controller's result receiver.
 * Tag 1 returns the joined string, tag 4 returns null, and the rest return Unit.
 */
package ads2

import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import androidx.media3.exoplayer.source.MediaSource
import renderer.video.VideoPlayerView2
import errors.AdError2
import adapters.fyber.ConsentSettings
import adapters.fyber.FyberRewardedAd
import adapters.fyber.FyberState
import ads.adapter.AdNetwork
import app.factories.SelsaNixBindingImpl
import com.fyber.inneractive.sdk.external.InneractiveAdRequest
import com.fyber.inneractive.sdk.external.InneractiveAdSpotManager
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController
import com.fyber.inneractive.sdk.external.InneractiveFullscreenVideoContentController
import com.ixtenix.felis.videogallery.jw.ui.screen.player.PlayerFragment
import endcard.EndCardData
import kotlin.jvm.internal.g_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import display.Orientation
import app.orientation.ObstructionPosition
import vast.VastController
import vast.parsing.CreativeAreaComparator
import vast.parsing.MediaSelector
import vast.parsing.VastMediaAreaComparator
import vast.parsing.VastMediaConfig
import vast.tracking.VastEventTracker
import ads.bridge.VideoEvent
import xml.parse.MediaFile2
import xml.parse.VastResponse
import org.json.JSONObject

/**
 * Single-argument callbacks; [tag] selects which one this instance is.
 *
 * @param owner the object the callback works on.
 * @param tag   identifies which callback this instance handles.
 */
internal class AdLoader2(val owner: Any, val tag: Int) : (Any?) -> Any? {
    /**
     * JSONObject.quote turns the URL into a quoted JavaScript string literal, so a quote inside it
     * cannot end the string; for the value a"b the script becomes window.open("a\"b", "_blank");.
     */
    private fun openUrlScript(url: String?): String =
        "window.open(${JSONObject.quote(url)}, \"_blank\");"

    override fun invoke(firstArg: Any?): Any? {
        when (tag) {
            0 -> {
                // A provider status for the binding's ads: this version's ads API takes no
                // provider status and nothing creates this tag, so it is ignored.
                owner as FelisInventoryBinding
            }
            1 -> {
                // Prefixes the line with the captured string
                return (owner as String) + (firstArg as String)
            }
            2 -> {
                val isLandscape = firstArg as Boolean
                val bridge = owner as PlayerFragment
                // The requested value depends on the landscape flag and on auto-rotate. A
                // REVERSE_LANDSCAPE or REVERSE_PORTRAIT mode changes it only while auto-rotate is
                // enabled; otherwise landscape requests 0 and portrait requests the portrait
                // constant.
                val mode = bridge.orientationMode

                mode.toString()

                bridge.requireActivity().setRequestedOrientation(if (isLandscape) {
                    if (bridge.isAutoRotateEnabled() && mode == ObstructionPosition.REVERSE_LANDSCAPE)
                        8
                    else
                        0
                } else {
                    // Portrait orientation
                    if (bridge.isAutoRotateEnabled() && mode == ObstructionPosition.REVERSE_PORTRAIT)
                        9
                    else
                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT // 1
                })
                // Throws NullPointerException if the binding is null.
                val bridge2 = bridge.binding!!
                // The header root and the recycler get the same value, picked only by isLandscape,
                // so both switch together with the orientation.
                bridge2.header.rootLayout.setVisibility(if (isLandscape) 4 else 0)
                val visibility = if (isLandscape) 4 else 0
                bridge2.recycler.setVisibility(visibility)
            }
            3 -> {
                // The string argument is only cast, so a non-string argument throws
                // ClassCastException; the value sent to SetNewsReady is "false" whatever the
                // argument holds.
                firstArg as String
                (owner as SelsaNixBindingImpl).engineMessenger.sendMessage("SelsaNixPlugin", "SetNewsReady", "false")
            }
            4 -> {
                val onLoaded = firstArg as Boolean
                val ad = owner as FyberRewardedAd
                // The flag tells whether SDK initialization succeeded; only on success are
                // listeners, controllers and the ad spot built and a request made.
                if (onLoaded) {
                    // Fyber SDK initialized; set up listeners and controllers
                    val listener = ad.FullscreenEventsListener()
                    // The listeners are stored on the ad first, because the controller and ad spot
                    // set-up below reads them back from these fields.
                    ad.requestListener = ad.RequestCallback()
                    ad.videoListener = ad.VideoListener()

                    // Create and configure the fullscreen ad controller
                    val controller = InneractiveFullscreenUnitController().apply {
                        setEventsListener(listener)
                    }
                    ad.fullscreenController = controller

                    val videoContentController = InneractiveFullscreenVideoContentController().apply {
                        setEventsListener(ad.videoListener)
                    }

                    // Add video content controller to the
                    // fullscreen ad controller
                    controller.addContentController(videoContentController)
                    // The video content controller is attached to the fullscreen controller before
                    // the spot is created, and the spot then registers that same fullscreen
                    // controller, read back from the ad.
                    ad.videoController = videoContentController

                    val adSpot = InneractiveAdSpotManager.get().createSpot().apply {
                        setRequestListener(ad.requestListener)
                        addUnitController(ad.fullscreenController)
                    }
                    ad.adSpot = adSpot

                    // Set user consent for data sharing
                    val isConsent = ad.payloadData.isDataSharingAllowed
                    // Consent is applied before requestAd, so the request is made under the
                    // current data-sharing setting; the legislation consent is the IBA state
                    // recorded before the SDK initialized.
                    ConsentSettings.applyUserConsent(ad.appServices, FyberState.ibaState == AdNetwork.IBA_SET_TO_TRUE, isConsent)

                    // Request ad
                    adSpot.requestAd(InneractiveAdRequest(ad.placementData.slotId))
                } else {
                    // On failure no ad spot or request is created, and the error with code 1 goes
                    // to the ad through runWithEvent.
                    ad.runWithEvent(AdError2(1, "Fyber SDK initialization failed"))
                }
                return null
            }
            else -> {
                val vastResponse = firstArg as VastResponse
                val controller = owner as VastController

                // Picks the media file and the end card companion that best fit the
                // configured orientation and target size.
                val creativePicker = controller.creativePicker

                // Media configs of all inline ads; media files that fail to parse are skipped
                val inlineAds = vastResponse.ads.mapNotNull { it.inLine }
                // Each inline ad contributes one config per media file of each linear creative;
                // ads without inLine and creatives without linear contribute nothing.
                val mediaConfigs = inlineAds.flatMap { ad ->
                    val errorUrls = ArrayList(vastResponse.errors).apply { addAll(ad.errors) }
                    ad.creatives.mapNotNull { it.linear }.flatMap { linearVastElement ->
                        linearVastElement.mediaFiles.mapNotNull {
                            // A NumberFormatException while building a config drops only that
                            // media file, so a response whose files all fail this way reaches the
                            // not-found branch.
                            try {
                                VastMediaConfig(
                                    errorUrls,
                                    ArrayList(ad.impressions),
                                    linearVastElement.icon,
                                    it,
                                    linearVastElement.clickThrough,
                                    linearVastElement.clickTrackings,
                                    linearVastElement.trackingEvents,
                                    ad.extensions,
                                    vastResponse.version
                                )
                            } catch (_: NumberFormatException) { null }
                        }
                    }
                }
                val selectedConfig: VastMediaConfig? = if (mediaConfigs.isNotEmpty()) {
                    // With exactly one config, orientation and size are ignored and the config is
                    // used only if playable; for example, a single 640x360 file is chosen even for
                    // a portrait picker.
                    val config = if (mediaConfigs.size < 2) {
                        mediaConfigs.first().takeIf { MediaSelector.isPlayable(it) }
                    } else {
                        // Playable configs are sorted by area and then grouped by shape, and
                        // groupBy keeps the sorted order inside each group. A config is LANDSCAPE
                        // only when its width is greater than its height, so a square 720x720 file
                        // goes to PORTRAIT.
                        val byOrientation = mediaConfigs
                            .filter { MediaSelector.isPlayable(it) }
                            .sortedWith(VastMediaAreaComparator())
                            .groupBy { if (it.width > it.height) Orientation.LANDSCAPE else Orientation.PORTRAIT }
                        // The closest match in the picker's orientation and target wins (width for
                        // landscape, height for portrait). If that group yields none, the first
                        // config of the flattened groups is used, with groups in order of first
                        // appearance.
                        if (creativePicker.orientation == Orientation.LANDSCAPE) {
                            // For example, with configs 1920x1080, 1280x720 and 480x854, a
                            // landscape picker searches only the first two by width, while a
                            // portrait picker searches only 480x854 by height.
                            MediaSelector.findClosest(
                                byOrientation[Orientation.LANDSCAPE],
                                { it.width },
                                creativePicker.width
                            ) ?: byOrientation.values.flatten().firstOrNull()
                        } else {
                            MediaSelector.findClosest(
                                byOrientation[Orientation.PORTRAIT],
                                { it.height },
                                creativePicker.height
                            ) ?: byOrientation.values.flatten().firstOrNull()
                        }
                    }
                    // Companion selection runs only when a media config was chosen, and the chosen
                    // companion is stored on that config, so it travels with it below.
                    config?.also { mediaConfig ->
                        // End card companion from the companion ads of all creatives
                        val companionAds = vastResponse.ads.flatMap { adData ->
                            adData.inLine?.creatives.orEmpty().flatMap { creative -> creative.companions }
                        }.map { companion ->
                            MediaFile2(
                                companion.getWidth(),
                                companion.getHeight(),
                                companion.staticResource,
                                companion.htmlResource,
                                companion.companionClickThrough,
                                companion.clickTrackings,
                                companion.eventTrackings,
                            )
                        }
                        if (companionAds.isNotEmpty()) {
                            // This uses the same selection rules as the media configs, with
                            // the companions' sizes and the creative area comparator.
                            val companion = if (companionAds.size < 2) {
                                // A lone companion without a source leaves selectedCreative
                                // unchanged.
                                companionAds.first().takeIf { MediaSelector.hasSource(it) }
                            } else {
                                val byOrientation = companionAds
                                    .filter { MediaSelector.hasSource(it) }
                                    .sortedWith(CreativeAreaComparator())
                                    .groupBy { if (it.width > it.height) Orientation.LANDSCAPE else Orientation.PORTRAIT }
                                if (creativePicker.orientation == Orientation.LANDSCAPE) {
                                    MediaSelector.findClosest(
                                        byOrientation[Orientation.LANDSCAPE],
                                        { it.width },
                                        creativePicker.width
                                    ) ?: byOrientation.values.flatten().firstOrNull()
                                } else {
                                    MediaSelector.findClosest(
                                        byOrientation[Orientation.PORTRAIT],
                                        { it.height },
                                        creativePicker.height
                                    ) ?: byOrientation.values.flatten().firstOrNull()
                                }
                            }
                            if (companion != null) {
                                mediaConfig.selectedCreative = companion
                            }
                        }
                    }
                } else {
                    null
                }
                selectedConfig?.let {
                    it.selectedCreative?.let { creative ->
                        val endCard = controller.endCard
                        // A static image companion becomes an img tag; with a click URL, the
                        // window.open script is passed to buildHtml alongside it, otherwise an
                        // empty string is passed.
                        if (creative.staticResource != null)
                            if (!creative.clickThroughUrl.isNullOrEmpty()) {
                                val href = openUrlScript(creative.clickThroughUrl)
                                // htmlEncode escapes characters such as quotes and angle brackets,
                                // so the resource text cannot close the src attribute or the tag.
                                val src = TextUtils.htmlEncode(creative.staticResource.toString())
                                endCard.html = EndCardData.buildHtml("<img src=\"$src\"/>", href)
                            } else {
                                val src = TextUtils.htmlEncode(creative.staticResource.toString())
                                endCard.html = EndCardData.buildHtml("<img src=\"$src\"/>", "")
                            }
                        // This runs after the static branch, so a companion with both resources
                        // ends up with the HTML one as the end card.
                        creative.htmlResource?.let {
                            val hasClick = !creative.clickThroughUrl.isNullOrEmpty()
                            // Markup that already opens a link gets no extra click handler
                            val hasHtml = listOf("<html", "href", "window.open").any { tag ->
                                creative.htmlResource?.contains(tag) ?: false
                            }
                            // For example, markup <div>Ad</div> with a click URL is wrapped with
                            // the window.open script, while markup containing href is used
                            // unchanged.
                            endCard.html = if (hasClick && !hasHtml)
                                EndCardData.buildHtml(
                                    creative.htmlResource ?: "",
                                    openUrlScript(creative.clickThroughUrl)
                                ) else creative.htmlResource
                        }
                    }
                    // Preloading starts only when the config has a media file URL; without one,
                    // the tracker and the creative are still stored below.
                    it.mediaFile?.url?.let { url ->
                        controller.onVideoEvent(VideoEvent.VIDEO_CACHING_STARTED)
                        val rendererView = controller.rendererView
                        val uri = Uri.parse(url)
                        val onPrepared = { mediaSource: MediaSource -> VideoPlayerView2.onPreloaded(rendererView, mediaSource) }
                        val onError = { error: Throwable -> VideoPlayerView2.onPreloadFailed(rendererView, error) }
                        val loader = rendererView.mediaSourceLoader
                        // prepareMediaSource runs in the loader's scope on the IO dispatcher, and
                        // its outcome reaches the renderer view through onPreloaded or
                        // onPreloadFailed; this method returns without waiting for it.
                        loader.scope.launch(Dispatchers.IO) {
                            loader.prepareMediaSource(uri, onPrepared, onError)
                        }
                    }
                    // These are set right after the launch, not after preparation finishes, so the
                    // controller holds the creative while the video is still loading.
                    controller.eventTracker = VastEventTracker(it)
                    controller.creative = it
                } ?: run {
                    // With no usable config, neither creative nor tracker is set, and after the
                    // g_2.i call the bundle is sent to the controller's result receiver with code
                    // 1.
                    val bundle = Bundle()
                    g_2.i(bundle, null, "Appropriate media config not found")
                    controller.rendererResultReceiver.send(1, bundle)
                }
            }
        }
        return Unit
    }
}

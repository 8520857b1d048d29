/*
 * Loads VAST content and plays it through one lazily created player backed by the IMA SDK.
 * loadContent runs ImaVastLoader on the IO dispatcher, then switches to the main thread. There it
 * either reports the failure or inflates the ad layout, wires the views, the companion callback
 * and the shared result receiver into the player, builds the IMA settings, companion slot and
 * display container, launches observeAdsLoader and requests the ads. createView must follow a
 * successful load, because it hosts the inflated rootView either in a fullscreen activity or
 * inline. Player events return through resultReceiver, and only CLOSED is passed to the listener.
 */
package app.zenvavex

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar

import com.google.ads.interactivemedia.v3.api.ImaSdkFactory
import com.ixtenix.inventory.renderer2.common.FullscreenRendererActivity
import com.ixtenix.inventory.renderer2.common.RendererResultReceiver
import com.ixtenix.inventory.renderer2.common.RendererSettings
import com.ixtenix.inventory.renderer2.vast.VideoPlayerWithAdPlayback
import com.ixtenix.talkingtomtimerush.R

import app.ads.callbacks.ActivityViewProvider
import app.ads.callbacks.AdEventListener
import app.renderer.common.TrackingEvent

import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class VastInventoryRenderer(
    private val listener: AdEventListener,
    private val settings: RendererSettings,
    private val coroutineScope: CoroutineScope,
) : ActivityViewProvider {
    private var loadStartTime: Long = System.currentTimeMillis()
    /**
     * This is assigned only in the Success branch of loadContent, so calling createView before a
     * successful load throws on access.
     */
    private lateinit var rootView: View
    /**
     * One player per renderer is reused across loads; its click callback forwards to
     * listener.onClick.
     */
    private val mainPlayer by lazy {
        VideoPlayerWithAdPlayback(listener::onClick)
    }
    /**
     * These scripts strip the body's margin and padding and fire a resize event so the companion
     * page lays itself out again at the new size.
     */
    internal val jsImaFixes: List<String> by lazy {
        listOf(
            "document.getElementsByTagName('body')[0].style.margin = '0'",
            "document.getElementsByTagName('body')[0].style.padding = '0'",
            "document.getElementsByTagName('body')[0].dispatchEvent(new Event('resize'))",
        )
    }
    /**
     * This receiver is shared by the fullscreen activity, the player and AdErrorForwarder; every
     * event other than CLOSED, including LOAD_FAILED, falls to the no-op branch.
     */
    private val resultReceiver =
        RendererResultReceiver { event, resultData ->
            when (event) {
                TrackingEvent.CLOSED -> listener.onDismissed()
                else -> Unit
            }
        }

    /**
     * A null isFullscreen counts as inline. In fullscreen mode the activity hosts rootView, so
     * null is returned; inline mode returns rootView for the caller to embed.
     */
    override fun createView(activity: Activity): View? =
        if (settings.isFullscreen == true) {
            // This mutates the shared settings object before they are handed to the fullscreen
            // activity.
            settings.backPressEnabled = true
            FullscreenRendererActivity.start(
                activity,
                rootView,
                true,
                resultReceiver,
                settings
            )
            getPlayer().resume()
            null
        } else {
            rootView.also {
                getPlayer().also { mainPlayer ->
                    mainPlayer.dismissHandler = {}
                    mainPlayer.playerActivity = activity
                    mainPlayer.registerFriendlyObstructions()
                    mainPlayer.resume()
                }
            }
        }

    override fun loadContent(activity: Activity, content: String) {
        loadStartTime = System.currentTimeMillis()
        // Work runs on Main because view inflation and player setup need the main thread; only the
        // load itself moves to IO.
        coroutineScope.launch(Dispatchers.Main) {
            val vastLoader = ImaVastLoader(settings)
            when (val result = withContext(Dispatchers.IO) {
                vastLoader.load(content)
            }) {
                is LoadResult.Failure -> listener.onFailed(result.message)

                is LoadResult.Success -> {
                    // Inflating with a null root means the XML root's own layout_ attributes are
                    // not applied until a parent assigns params.
                    rootView = LayoutInflater.from(activity.applicationContext).inflate(R.layout.navidad_vast_layout, null)
                    val videoContainerView = rootView.findViewById<LinearLayout>(R.id.videoContainer)
                    val videoProgressBar = rootView.findViewById<ProgressBar>(R.id.video_progress_bar)
                    val progressBar = rootView.findViewById<ProgressBar>(R.id.video_progress_bar_indeterminate)
                    val companionLayout = rootView.findViewById<LinearLayout>(R.id.companionAdSlot)

                    // Inside run, this is the player, so the renderer's members are reached
                    // through this@VastInventoryRenderer.
                    mainPlayer.run {
                        val adItems =
                            VastAdItems(
                                vastAd = result.result,
                                clickThroughTrackers = result.clickThroughTrackers,
                                settings = settings.copy(
                                    companionAdSize = result.companionSize
                                )
                            )
                        val companionShownAction =
                            CompanionShowAction(
                                companionShown = companionLayout,
                                progressBar = videoProgressBar,
                                videoContainerView = videoContainerView,
                                indeterminateProgressBar = progressBar,
                                vastInventoryRenderer = this@VastInventoryRenderer,
                            )
                        val layoutItems =
                            VastLayoutItems(
                                companionViewGroup = companionLayout,
                                videoProgressBar = videoProgressBar,
                                mainLoadingIndicator = progressBar
                            )
                        // This is captured here because inside run the name resultReceiver refers
                        // to the player's property.
                        val adItemResultReceiver = this@VastInventoryRenderer.resultReceiver

                        // Prepare the player and request the VAST ad through the IMA SDK
                        this.showCompanion = companionShownAction
                        this.videoProgressBar = layoutItems.videoProgressBar
                        this.mainLoadingIndicator = layoutItems.mainLoadingIndicator
                        // The video player is prepared before the result receiver and settings are
                        // attached and before any ads are requested.
                        this.videoPlayer.prepare()
                        this.resultReceiver = adItemResultReceiver
                        this.rendererSettings = adItems.settings
                        val imaSdkSettings = ImaSdkFactory.getInstance().createImaSdkSettings().apply {
                            setDebugMode(true)
                            // The IMA UI language follows the device locale, for example "en".
                            setLanguage(Locale.getDefault().language)
                            setMaxRedirects(10)
                        }
                        // A companion slot exists only when a size was loaded; otherwise null is
                        // passed to setCompanionSlots.
                        val companionAdSlots = this.rendererSettings.companionAdSize?.let { size ->
                            listOf(
                                ImaSdkFactory.getInstance().createCompanionAdSlot().apply {
                                    setContainer(layoutItems.companionViewGroup)
                                    // The first value of the pair is the width and the second is
                                    // the height.
                                    setSize(size.first, size.second)
                                }
                            )
                        }
                        val adsRenderingSettings = ImaSdkFactory.getInstance().createAdsRenderingSettings().apply {
                            setFocusSkipButtonWhenAvailable(false)
                            setEnablePreloading(true)
                            setEnableCustomTabs(false)
                            // The timeout is converted to whole milliseconds, so 8 seconds becomes
                            // 8000.
                            this@run.rendererSettings.videoLoadTimeout?.let { timeout ->
                                setLoadVideoTimeout(timeout.inWholeMilliseconds.toInt())
                            }
                        }
                        // The display container binds the player's ad UI container and video ad
                        // player so IMA renders into them.
                        this.adDisplayController =
                            ImaSdkFactory.createAdDisplayContainer(this.adUiContainer, this.videoAdPlayer).apply {
                                setCompanionSlots(companionAdSlots)
                            }
                        val adsLoader = ImaSdkFactory.getInstance()
                            .createAdsLoader(activity, imaSdkSettings, this.adDisplayController)
                        // Errors are routed to the shared receiver before requestAds, so loading
                        // failures reach it.
                        adsLoader.addAdErrorListener(AdErrorForwarder(adItemResultReceiver))
                        // The job is stored on the player and observation is launched in the
                        // player's scope before the request is issued.
                        this.job = this.scope.launch {
                            observeAdsLoader(
                                adsLoader,
                                adsRenderingSettings,
                                adItemResultReceiver,
                                companionShownAction,
                                adItems,
                                companionAdSlots
                            )
                        }
                        val adsRequest = ImaSdkFactory.getInstance().createAdsRequest()
                        // The VAST response text is supplied directly, so IMA parses it instead of
                        // fetching an ad tag URL.
                        adsRequest.setAdsResponse(adItems.vastAd)
                        adsLoader.requestAds(adsRequest)
                    }
                }
            }
        }
    }

    override fun dispose() {
        // no-op
    }

    /**
     * The first call creates the player through the lazy delegate, and later calls return that
     * same instance.
     */
    fun getPlayer(): VideoPlayerWithAdPlayback = mainPlayer
}

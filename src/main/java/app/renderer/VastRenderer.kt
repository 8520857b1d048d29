/*
 * Renders a VAST video ad either fullscreen or inline. load sets up dependencies, optionally
 * starts Open Measurement, and attaches a VideoPlayerView2 to a VastController. It then parses the
 * content in the background, and the controller's callbacks receive the results. show enables
 * clicks after a delay and either starts the fullscreen activity or returns the player view. The
 * single CallbackSender is shared by the controller, the view and the fullscreen activity. load
 * must run before show or destroy.
 */
package app.renderer

import android.app.Activity
import android.content.res.Configuration.ORIENTATION_PORTRAIT
import android.view.View
import app.fullscreen2.CallbackSender
import app.fullscreen2.conditionalDelay
import app.fullscreen2.removeFromParent
import app.om.OmController
import app.om.initControllerCoroutine
import com.ixtenix.inventory.renderer.common.FullscreenRendererActivity
import com.ixtenix.inventory.renderer2.common.RendererSettings
import com.ixtenix.inventory.renderer.common.fullscreen.FullscreenVastParams
import com.ixtenix.inventory.renderer.legacy.O7InventoryRendererListener
import di.Instances
import display.Orientation
import kotlin.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import nt.OmSettings
import renderer.video.VideoPlayerView2
import rendering.InventoryRenderer
import ads.admob.SwitchedTask
import vast.VastController
import vast.VideoEventAdapter
import vast.parsing.MediaSelector
import vastxml.VastXmlContentParser

internal class VastRenderer(
    private val scope: CoroutineScope,
    private val rendererSettings: RendererSettings,
    internal val listener: O7InventoryRendererListener
) :
    InventoryRenderer {

    /**
     * Null when OM is not required; load then skips measurement setup and passes null to the
     * controller.
     */
    private val preloadController = with(rendererSettings.omSettings) {
        if (omRequired) {
            OmController(OmSettings(omRequired, omPartnerName))
        } else {
            null
        }
    }

    private val delayedRunner = CallbackSender(RendererEventHandler(this))

    /**
     * Set at the end of load; calling destroy or show before that throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var vastController: VastController

    override fun destroy() {
        vastController.rendererView.cleanup()
    }

    override fun load(app: Activity, htmlContent: String) {
        // dependencies
        val appContext = app.applicationContext
        Instances.initialize(appContext, scope)
        val orientation = if (app.resources.configuration.orientation ==
            ORIENTATION_PORTRAIT) {
            Orientation.PORTRAIT
        } else {
            Orientation.LANDSCAPE
        }
        val ns = Instances.instance.appScope.get()
        val metaDataParser = VastXmlContentParser(ns)
        val mediaSelector =
            MediaSelector(orientation, app.resources.displayMetrics.widthPixels, app.resources.displayMetrics.heightPixels)

        // Only when enabled: activation runs on IO and controller initialisation on Main, both in
        // the controller's own scope, so neither blocks load. They are launched separately, so
        // their order is not fixed.
        preloadController?.also {
            if (it.omSettings.enabled) {
                it.getScope().launch(Dispatchers.IO) {
                    it.activate(appContext)
                }
                it.getScope().launch(Dispatchers.Main) {
                    it.initControllerCoroutine()
                }
            }
        }

        val controller =
            VastController(app, metaDataParser, mediaSelector, preloadController, rendererSettings, delayedRunner)
                .apply {
                rendererView = VideoPlayerView2(
                    app, VideoEventAdapter(this), rendererSettings, Instances.instance.mediaSourceSupplier.get(), delayedRunner)
            }
        // async task
        ns.launch(Dispatchers.Default) {
            // Parsing finishes asynchronously, and its outcome arrives through vastMetaDataLoaded
            // or renderException rather than a return value.
            metaDataParser.parse(htmlContent, controller::vastMetaDataLoaded, controller::renderException)
        }
        vastController = controller
    }

    override fun show(app: Activity): View? {
        scope.launch {
            // A null enableClickAfter becomes Duration.ZERO before conditionalDelay runs; clicks
            // are enabled only after it returns.
            conditionalDelay(SwitchedTask(this@VastRenderer, 14) as () -> Boolean, rendererSettings.enableClickAfter ?: Duration.ZERO)
            vastController.rendererView.clickEnabled = true
        }
        // Because of the == true check, a null isFullscreen counts as inline. The fullscreen path
        // returns null because the activity shows the player.
        if (rendererSettings.isFullscreen == true) {
            val f = FullscreenVastParams(vastController, rendererSettings)
            FullscreenRendererActivity.start(app, f,  delayedRunner)
            return null
        } else {
            // inline player
            val t: VideoPlayerView2 = vastController.rendererView
            t.startPlayback()
            // Detaching the view first lets the caller add the returned view to a new parent
            // without a has-parent error.
            t.removeFromParent()
            return t
        }
    }

}

/*
 * Adapts a VastController to the FullscreenAd2 interface that the fullscreen renderer activity
 * drives. start moves the controller's renderer view into the activity layout, begins playback and
 * enables clicks after the skip delay. A collector started at construction watches video events:
 * completion marks the ad complete, and a replay ends it. finish sends result codes through the
 * CallbackSender, cleans up the view, closes the activity and cancels that collector.
 */
package app.renderer

import android.widget.RelativeLayout
import app.fullscreen2.CallbackSender
import app.fullscreen2.FullscreenAd2
import app.fullscreen2.conditionalDelay
import app.fullscreen2.removeFromParent
import com.ixtenix.inventory.renderer.common.FullscreenRendererActivity
import com.ixtenix.inventory.renderer2.common.RendererSettings
import com.ixtenix.talkingtomtimerush.R
import di.Instances
import ads.bridge.VideoEvent
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlin.time.Duration
import vast.VastController

internal class VastActivityContent(
    private val renderState: VastController?,
    private val resultReceiver: CallbackSender,
    private val activity: FullscreenRendererActivity,
    private val settings: RendererSettings?,
    private val onFinish: (Duration?) -> Unit
) : FullscreenAd2 {

    /**
     * Without settings, the ad is never skippable.
     */
    private val skippable = settings != null && settings.skippable

    private var completed: Boolean = false

    /**
     * Cleared in onPause and set again in attach. It feeds isReady and the visibility check handed
     * to the skip-delay wait.
     */
    private var visible = true

    override fun getSkipCountdown(): Int = R.layout.navidad_view_layout

    override fun isReady() = visible

    override fun show() {
        // Marks the ad complete and reports skipped. The activity is closed at once only when
        // there is no end card HTML; otherwise it stays open to show the end card.
        completed = true
        onFinish(null)
        renderState?.onVideoEvent(VideoEvent.VIDEO_SKIPPED)
        if (renderState == null || renderState.endCard.html == null) {
            finish()
        }
    }

    override fun attach(activity: FullscreenRendererActivity) {
        renderState?.rendererView?.resumePlayer()
        visible = true
    }

    override fun isCloseable(): Boolean {
        return skippable
    }

    override fun finish() {
        // Code 5 is sent unless the controller reports skipped; a null controller also sends it.
        // Code 6 is always sent afterwards.
        if (renderState?.skipped != true) {
            resultReceiver.send(5, null)
        }
        renderState?.onVideoEvent(VideoEvent.VIDEO_CLOSED)
        resultReceiver.send(6, null)
        renderState?.rendererView?.cleanup()
        activity.finish()
        scopeJob.cancel()
    }

    override fun canFinish(): Boolean {
        return completed
    }

    override fun onPause() {
        renderState?.rendererView?.pausePlayer()
        visible = false
    }

    override fun start() {
        renderState?.closeButton = activity.findViewById(R.id.navidad_close_button)
        val parent = renderState?.rendererView
        if (parent != null) {
            parent.startPlayback()
            parent.removeFromParent()
        }
        parent.removeFromParent()
        val container: RelativeLayout? = activity.findViewById(R.id.view_layout)
        if (container != null) {
            // The view goes in at index 0, so it is drawn behind the layout's other children.
            // onFinish gets the close-button delay only when the container is found.
            container.addView(parent, 0)
            onFinish(settings?.showCloseButtonAfter)
        }

        // Enables clicks on the renderer view once the configured delay has passed
        Instances.instance.scope.launch {
            // With no skip delay configured, clicks on the renderer view are never enabled here.
            val skipDelay = settings?.skipDelay ?: return@launch
            conditionalDelay({ visible }, skipDelay)
            renderState?.rendererView?.clickEnabled = true
        }
    }

    /**
     * Runs at construction, when property initializers run, so events are collected from the
     * start. collectLatest cancels the handling of an event when a newer one arrives. finish
     * cancels this job.
     */
    private val scopeJob = Instances.instance.scope.launch {
        renderState?.eventFlow
            ?.collectLatest {
                when (it) {
                    VideoEvent.VIDEO_COMPLETED -> {
                        completed = true
                        onFinish(null)
                    }
                    VideoEvent.VIDEO_REPLAYED -> {
                        finish()
                    }
                    else -> Unit
                }
            }
    }
}

/*
 * Shows a VAST video ad inside a fullscreen activity as a FullscreenController. start must run
 * first: it takes the first view from viewFlow, puts it beneath the activity's existing content,
 * wires up the video player and shows the sound toggle. The lifecycle callbacks then pause, resume
 * or close that player. The muted and paused flags carry over between calls.
 */
package app.zenvavex

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.ixtenix.inventory.renderer2.vast.VideoPlayerWithAdPlayback
import com.ixtenix.talkingtomtimerush.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import app.renderer.common.FullscreenController

internal class VastActivityContent(
    private val scope: CoroutineScope,
    private val viewFlow: Flow<View>?,
    private val activity: Activity,
    private val dismissHandler: ((exitAnimation: () -> Unit) -> Unit)
) : FullscreenController {


    /**
     * Looked up on first use, so the activity must already hold its layout by then; finish and
     * toggleSound both reach the button through here.
     */
    private val soundButton by lazy {
        activity.findViewById<AppCompatImageView>(R.id.navidad_sound_button)
    }

    /**
     * Stays null until start finds a player in the received view, so the player calls below do
     * nothing before then.
     */
    private var videoPlayer: VideoPlayerWithAdPlayback? = null
    private var muted = false
    private var paused = false

    override fun getState(): Int {
        return R.layout.navidad_view_layout
    }

    override fun setSkipVisible(visible: Boolean) {
        // Despite its name, this flag records skip visibility; while it is true, onResume leaves
        // the player paused.
        paused = visible
    }

    override fun isReady(): Boolean {
        // With no player yet, this answers false.
        return videoPlayer?.isClosed() ?: false
    }

    override fun finish() {
        videoPlayer?.close()
        soundButton.visibility = View.GONE
    }

    override fun onPause() {
        videoPlayer?.pause()
    }

    override fun onResume(activity: Activity) {
        if (!paused) videoPlayer?.resume()
    }


    override fun start() {
        scope.launch {
            // Only the first emitted view is used. If viewFlow is null, the coroutine ends without
            // changing anything.
            viewFlow?.take(1)?.collectLatest { rootView ->
                val soundControl = activity.findViewById<AppCompatImageView>(R.id.navidad_sound_button)
                val contentParent = activity.findViewById<RelativeLayout>(R.id.view_layout)
                // Without the view_layout container, nothing is attached and the sound control
                // stays as it was.
                if (contentParent != null) {

                    // The player is found only when the root view is a ConstraintLayout; otherwise
                    // videoPlayer stays null, but the view is still attached.
                    videoPlayer = (rootView as? ConstraintLayout)?.findViewById(R.id.videoPlayerWithAdPlayback)
                    videoPlayer?.apply {
                        setDismissHandler(this@VastActivityContent.dismissHandler)
                        setPlayerActivity(this@VastActivityContent.activity)
                        setup()
                    }

                    rootView.layoutParams =
                        RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT
                        )

                    (rootView.parent as? ViewGroup)?.removeView(rootView)
                    // Detaching first avoids the exception addView throws for a view that already
                    // has a parent. Index 0 draws it beneath the existing controls.
                    contentParent.addView(rootView, 0)
                    val controlsLayout = activity.findViewById<View>(R.id.navidad_main_controls_layout)
                    val soundButtonLayout = controlsLayout.layoutParams as? RelativeLayout.LayoutParams
                    // The value 0 clears end alignment and the non-zero value turns on start
                    // alignment, which moves the controls to the leading edge.
                    soundButtonLayout?.addRule(RelativeLayout.ALIGN_PARENT_END, 0)
                    soundButtonLayout?.addRule(RelativeLayout.ALIGN_PARENT_START, 1)
                    controlsLayout.layoutParams = soundButtonLayout
                    soundControl.visibility = View.VISIBLE
                    soundControl.setOnClickListener { toggleSound() }
                }
            }
        }
    }

    /**
     * Flips the player's audio and the flag together, then picks the icon from the new state. For
     * example, a first tap from false mutes the player and shows the sound-off icon.
     */
    private fun toggleSound() {
        if (muted) {
            videoPlayer?.videoPlayer?.unMute()
            muted = false
        } else {
            videoPlayer?.videoPlayer?.mute()
            muted = true
        }
        soundButton?.setImageDrawable(
            ContextCompat.getDrawable(
                activity,
                if (muted) R.drawable.navidad_renderer_sound_off
                else R.drawable.navidad_renderer_sound_on
            )
        )
    }

}

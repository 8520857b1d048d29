package viewability

import android.content.pm.ActivityInfo
import android.view.View
import android.view.ViewGroup
import app.binding.PlayerBinding
import viewtracking.LifecycleTracker
import viewtracking.ScrollTracker
import viewtracking.WindowTracker

/**
 * The trackers that watch one view: its window, its host's lifecycle and its scrolling. It is the
 * player view's binding to its activity (app/setup/PlayerFactory sets it on the binding holder):
 * the fullscreen switch hides the window's system bars, turns the activity to landscape and lets
 * the view fill its parent, and the way back restores each.
 */
class TrackingSession : PlayerBinding {
    var scrollTracker: ScrollTracker? = null
    var lifecycleTracker: LifecycleTracker? = null
    var windowTracker: WindowTracker? = null
    private var fullscreen = false
    /** The view's own layout params, put back when fullscreen ends. */
    private var layoutParams: ViewGroup.LayoutParams? = null
    private var orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    private var systemUiVisibility = 0
    private var width = ViewGroup.LayoutParams.MATCH_PARENT
    private var height = ViewGroup.LayoutParams.MATCH_PARENT

    /** The host's new layout params for the view; while fullscreen they wait for the way back. */
    fun updateLayoutParams(params: ViewGroup.LayoutParams?) {
        layoutParams = params
        val view = scrollTracker?.view
        if (!fullscreen && view != null && params != null) {
            view.layoutParams = params
        }
    }

    override fun prepareFullscreen() {
        if (!fullscreen) {
            scrollTracker?.view?.layoutParams?.let { layoutParams = it }
        }
    }

    @Suppress("DEPRECATION")
    override fun setFullscreen(fullscreen: Boolean) {
        if (fullscreen == this.fullscreen) return
        this.fullscreen = fullscreen
        val decorView = windowTracker?.decorView
        val activity = lifecycleTracker?.host
        val view = scrollTracker?.view
        if (fullscreen) {
            if (decorView != null) {
                systemUiVisibility = decorView.systemUiVisibility
                decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            }
            if (activity != null) {
                orientation = activity.requestedOrientation
                activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            }
            view?.layoutParams?.let { lp ->
                width = lp.width
                height = lp.height
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT
                view.layoutParams = lp
            }
        } else {
            decorView?.systemUiVisibility = systemUiVisibility
            activity?.requestedOrientation = orientation
            view?.layoutParams?.let {
                it.width = width
                it.height = height
            }
            layoutParams?.let { view?.layoutParams = it }
        }
        view?.requestLayout()
    }
}

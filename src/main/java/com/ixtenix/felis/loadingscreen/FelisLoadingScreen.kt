package com.ixtenix.felis.loadingscreen

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.FragmentActivity

/**
 * The bundled loading screen (app/di5/LoadingScreenProvider finds it): a view over the engine's
 * content with a progress bar and a text. Attached where the placeholder stands (else over the
 * main view, else over the activity's content), shown until the engine hides it.
 */
class FelisLoadingScreen : LoadingScreen {
    private var activity: FragmentActivity? = null
    private var view: View? = null
    private var progressBar: ProgressBar? = null
    private var progressText: TextView? = null

    override fun load(arg: Context) {
    }

    override fun attach(activity: FragmentActivity, mainViewId: Int, placeholderId: Int) {
        this.activity = activity
        onUi {
            val placeholder = activity.findViewById<View>(placeholderId)
            val container = placeholder?.parent as? ViewGroup
                ?: activity.findViewById<View>(mainViewId) as? ViewGroup
                ?: activity.findViewById<ViewGroup>(android.R.id.content) ?: return@onUi
            val bar = ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal).apply { max = PROGRESS_MAX }
            val text = TextView(activity).apply { gravity = Gravity.CENTER }
            val screen = LinearLayout(activity).apply {
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER
                setBackgroundColor(Color.BLACK)
                // Touches stop here rather than reaching the engine below.
                isClickable = true
                visibility = View.GONE
                addView(bar, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                addView(text, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            }
            view?.let { (it.parent as? ViewGroup)?.removeView(it) }
            container.addView(screen, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            view = screen
            progressBar = bar
            progressText = text
        }
    }

    override fun show() {
        onUi { view?.visibility = View.VISIBLE }
    }

    override fun hide() {
        onUi {
            view?.let { (it.parent as? ViewGroup)?.removeView(it) }
            view = null
            progressBar = null
            progressText = null
        }
    }

    /** [progress] is the filled part of the bar, 0 to 1. */
    override fun setProgress(progress: Float) {
        onUi { progressBar?.progress = (progress.coerceIn(0f, 1f) * PROGRESS_MAX).toInt() }
    }

    /** The text in [textColor], outlined in [textOutline] (both ARGB). */
    override fun setProgressText(value: String, textColor: Int, textOutline: Int) {
        onUi {
            progressText?.apply {
                text = value
                setTextColor(textColor)
                setShadowLayer(OUTLINE_RADIUS, 0f, 0f, textOutline)
            }
        }
    }

    override fun resetProgressText() {
        onUi { progressText?.text = "" }
    }

    override fun onConfigurationChanged() {
        onUi { view?.requestLayout() }
    }

    // The engine calls from its own thread; the views change on the activity's.
    private fun onUi(block: () -> Unit) {
        activity?.runOnUiThread(block)
    }

    private companion object {
        const val PROGRESS_MAX = 1000
        const val OUTLINE_RADIUS = 2f
    }
}

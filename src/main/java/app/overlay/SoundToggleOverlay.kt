/*
 * Builds a column anchored to the bottom-start corner of a FrameLayout parent that holds one
 * square sound button, sized in pixels from the screen density. The button starts with the
 * sound-on icon, and its click listener is given this overlay and the activity. The public muted
 * flag sits beside the button for that listener or other callers to read and change. A
 * ProgressCircleView is also created and exposed as its own property rather than added to the
 * container.
 */
package app.overlay

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.content.ContextCompat
import app.media.util2.AppUtils
import com.ixtenix.talkingtomtimerush.R

class SoundToggleOverlay(@JvmField val clickCallback: SoundListener, context: Activity) {

    private val density: Float = context.resources.displayMetrics.density
    /**
     * Converts dp to whole pixels with rounding: at density 2.75, 35 * 2.75 + 0.5 = 96.75 gives 96
     * px, and padding 5 * 2.75 + 0.5 = 14.25 gives 14 px.
     */
    private val buttonSize: Int = (35 * density + 0.5f).toInt()
    private val padding: Int = (5 * density + 0.5f).toInt()

    @JvmField
    var muted = false
    @JvmField
    val soundButton: AppCompatImageButton = AppCompatImageButton(context).apply {
        layoutParams = FrameLayout.LayoutParams(buttonSize, buttonSize)
        setPadding(padding, padding, padding, padding)
        setImageDrawable(ContextCompat.getDrawable(context, R.drawable.navidad_renderer_sound_on))
        background = AppCompatResources.getDrawable(context, R.drawable.navidad_renderer_button_background)
        setOnClickListener(SoundToggleListener(this@SoundToggleOverlay, context))
        id = 998
        visibility = View.VISIBLE
    }

    val progressView: ProgressCircleView = ProgressCircleView(context)

    val container: LinearLayout = LinearLayout(context).apply {
        layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            gravity = Gravity.BOTTOM or Gravity.START
            leftMargin = AppUtils.dpToPx(10)
            bottomMargin = AppUtils.dpToPx(10)
        }
        orientation = LinearLayout.VERTICAL
        addView(soundButton)
    }

    companion object
}

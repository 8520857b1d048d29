/*
 * Builds a small square badge showing a number of at least two digits in white monospace text. The
 * badge is pinned to the bottom-right corner of a FrameLayout parent with equal right and bottom
 * margins. The label fills the badge and auto-sizes between 4sp and 22sp so the digits fit the
 * 35dp box. setText formats the number and posts the change through a main-dispatcher coroutine
 * scope.
 */
package app.overlay

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.content.res.AppCompatResources
import app.media.util2.AppUtils
import com.ixtenix.talkingtomtimerush.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

@SuppressLint("RestrictedApi")
class ProgressCircleView(context: Activity) : FrameLayout(context) {

    val margin: Int by lazy { AppUtils.dpToPx(25) }
    val size: Int by lazy { AppUtils.dpToPx(35) }
    /**
     * SupervisorJob keeps one failed label update from cancelling the scope, so later setText
     * calls can still launch.
     */
    private val scope: CoroutineScope by lazy { 
        CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate) 
    }

    private val label: AppCompatTextView = AppCompatTextView(context).apply {
        maxLines = 1
        gravity = Gravity.CENTER
        layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        ).apply {
            gravity = Gravity.CENTER
        }
        text = "00"
        setTextColor(Color.WHITE)
        typeface = Typeface.MONOSPACE
        setAutoSizeTextTypeUniformWithConfiguration(4, 22, 1, TypedValue.COMPLEX_UNIT_SP)
    }

    init {
        layoutParams = FrameLayout.LayoutParams(size, size).apply {
            gravity = Gravity.END or Gravity.BOTTOM
            rightMargin = margin
            bottomMargin = margin
        }
        background = AppCompatResources.getDrawable(context, R.drawable.navidad_renderer_button_background)
        visibility = View.VISIBLE
        addView(label)
    }

    fun setText(t: Int) {
        // Views may only be touched on the main thread.
        scope.launch(Dispatchers.Main) {
            // Pads only up to two characters: 7 shows "07", 123 stays "123", and -5 stays "-5"
            // because its string already has two characters.
            label.text = t.toString().padStart(2, '0')
        }
    }
}

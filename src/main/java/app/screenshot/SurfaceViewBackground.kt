package app.screenshot

import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import android.view.View
import com.ixtenix.felis.navigation.Navigation
import dagger.Lazy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Shows a capture of the engine's view in the navigation container's placeholder while a
 * navigation screen is open, and clears it when navigation closes.
 */
class SurfaceViewBackground(
    private val capturer: SurfaceViewCapturer,
    private val mainScope: Lazy<CoroutineScope>,
) : Navigation.VisibilityListener {
    var activity: Activity? = null
    var container: View? = null
    var placeholderId: Int = View.NO_ID

    private val placeholder: View? get() = container?.findViewById(placeholderId)

    /** Captures once before navigating; [enabled] false leaves the placeholder as it is. */
    fun requestCapture(enabled: Boolean) {
        val activity = activity ?: return
        if (!enabled) return
        mainScope.get().launch {
            val bitmap = capturer.capture(activity) ?: return@launch
            placeholder?.background = BitmapDrawable(activity.resources, bitmap)
        }
    }

    override fun onVisibilityChanged(visible: Boolean) {
        if (!visible) placeholder?.background = null
    }
}

/*
 * View binding for the web_view layout. inflate builds the root without attaching it, then looks
 * up the four child views by id, and fails at once if any of them is missing.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import com.ixtenix.talkingtomtimerush.R

/**
 * The views of layout web_view that the web page screen binds.
 */
class WebViewBinding private constructor(
    override val root: FrameLayout,
    val backgroundView: View,
    val errorView: View,
    val loadingView: View,
    val webviewFragmentRoot: FrameLayout,
) : ViewBinding {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): WebViewBinding {
            // With attachToRoot false, parent only supplies layout params and the caller must add
            // root itself. The cast requires the layout's root element to be a FrameLayout.
            val root = inflater.inflate(R.layout.web_view, parent, false) as FrameLayout
            // Throws with the resource's name, so a layout edit that drops or renames one of these
            // ids fails here rather than later at use.
            fun <T : View> find(id: Int): T = ViewBindings.findChildViewById(root, id)
                ?: throw NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))
            return WebViewBinding(
                root, find(R.id.background_view), find(R.id.error_view), find(R.id.loading_view),
                find(R.id.webview_fragment_root),
            )
        }
    }
}

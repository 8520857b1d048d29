/*
 * Single callback type whose behaviour depends on kind, casting target and value to the matching
 * classes on each call; a mismatched target or value throws a ClassCastException.
 */
package billing.purchase

import android.view.View
import com.ixtenix.felis.ui.webview.WebViewFragment
import net.valnelor.ConfigStatus
import kotlinx.coroutines.launch

// Kind 0 reacts to config status changes of a PaidUserImpl; any other kind handles a failed page load of a WebViewFragment.
class ViewCallback(
    private val target: Any,
    private val kind: Int
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                with(target as PaidUserImpl) {
                    // Only Loading and Loaded launch a job; a null or any other status does
                    // nothing.
                    val status = value as ConfigStatus?
                    if (status == ConfigStatus.Loading) {
                        scope.launch(block = ConfigDownloadStartedJob(this))
                    } else if (status == ConfigStatus.Loaded) {
                        scope.launch(block = UpdateFromConfigJob(this))
                    }
                }
            }
            else -> {
                val fragment = target as WebViewFragment
                val failUrl = value as String
                // A missing bundled file is thrown as an error instead of being shown in the error
                // view.
                if (failUrl.startsWith("file:///")) {
                    throw WebViewFragment.AssetNotFoundException("File with pathname '$failUrl' not found in the asset folder")
                }
                // Shows the error view and hides the web view; a null binding throws here.
                fragment.binding!!.errorView.visibility = View.VISIBLE
                fragment.getWebView().visibility = View.INVISIBLE
            }
        }
    }
}

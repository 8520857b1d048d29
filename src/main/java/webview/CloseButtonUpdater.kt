/*
 * Reveals the loaded web page, then keeps the page and its close button in step with display
 * obstructions. InterceptingWebViewClient runs it once the started page becomes visible. Each run
 * restarts one collector in the fragment's view lifecycle scope, so collection stops when the view
 * is destroyed.
 */
package webview

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.obstructions.buildObstructionsJson
import com.ixtenix.felis.ui.webview.WebViewFragment
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import obstructions2.DisplayObstructions

internal class CloseButtonUpdater(
    private val fragment: WebViewFragment,
    private val activity: FragmentActivity
) : () -> Unit {
    private var collectJob: Job? = null

    override fun invoke() {
        // The binding is dereferenced with !!, so this must run while the fragment's view exists.
        fragment.binding!!.loadingView.visibility = View.INVISIBLE
        fragment.webView.visibility = View.VISIBLE
        fragment.closeButton.visibility = View.VISIBLE
        // Cancelling first keeps repeated page loads from stacking collectors.
        collectJob?.cancel()
        collectJob = fragment.viewLifecycleOwner.lifecycleScope.launch {
            // Each emission is serialized to JSON and passed, single-quoted, into the page's
            // setDisplayObstructions function.
            fragment.displayObstructions.detailedObstructions.collect { obstruction: DisplayObstructions.DetailedObstructions ->
                fragment.webView.evaluateJavascript(
                    (("setDisplayObstructions('"
                            + buildObstructionsJson(
                        activity,
                        fragment.jsonParser,
                        obstruction
                    )) + "')"),
                    null
                )
                if (fragment.addCloseButtonPadding) {
                    // Top and right take the larger of the safe inset and half the corner offset:
                    // a safe top of 24 with a corner top of 60 gives max(24, 30) = 30, while left
                    // and bottom keep the item's padding.
                    fragment.closeButton.setPadding(
                        fragment.webViewFragmentItem.paddingLeft,
                        Math.max(
                            obstruction.safeArea.top, obstruction
                                .cornerOffsets.top / 2
                        ),
                        Math.max(
                            obstruction.safeArea.right, obstruction
                                .cornerOffsets.right / 2
                        ),
                        fragment.webViewFragmentItem.paddingBottom
                    )
                }
            }
        }
    }
}

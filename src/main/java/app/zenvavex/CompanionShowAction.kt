/*
 * Runs as a no-argument callback that switches the ad layout from video to companion display. It
 * stretches the companion container to fill its parent. If the container's first descendant is a
 * WebView, it tunes that view so the creative fits without scrollbars or padding and injects the
 * renderer's JavaScript fixes. It then hides both progress bars and the video container.
 */
package app.zenvavex

import android.view.ViewGroup
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.core.view.descendants
import androidx.core.view.isVisible

class CompanionShowAction(
    private val companionShown: LinearLayout,
    private val progressBar: ProgressBar,
    private val videoContainerView: LinearLayout,
    private val indeterminateProgressBar: ProgressBar?,
    private val vastInventoryRenderer: VastInventoryRenderer,
) : () -> Unit {
    override fun invoke() {
        companionShown.isVisible = true
        // The cast throws if the container has no layout params yet, so it must already sit in a
        // parent; reassigning the params triggers a new layout pass.
        companionShown.layoutParams = (companionShown.layoutParams as ViewGroup.LayoutParams).apply {
            width = LinearLayout.LayoutParams.MATCH_PARENT
            height = LinearLayout.LayoutParams.MATCH_PARENT
        }
        (companionShown.descendants.firstOrNull() as? WebView)?.also { webView ->
            webView.settings.useWideViewPort = true
            // A wide viewport with overview mode zooms the page out to fit the WebView's width.
            webView.settings.loadWithOverviewMode = true
            webView.scrollBarStyle = WebView.SCROLLBARS_OUTSIDE_OVERLAY
            webView.isScrollbarFadingEnabled = false
            webView.isVerticalScrollBarEnabled = false
            webView.isHorizontalScrollBarEnabled = false
            webView.setPadding(0, 0, 0, 0)
            // Scripts run in list order, and their results are discarded because the callback is
            // null.
            vastInventoryRenderer.jsImaFixes.forEach { webView.evaluateJavascript(it, null) }
        }
        progressBar.isVisible = false
        videoContainerView.isVisible = false
        indeterminateProgressBar?.isVisible = false
    }
}

package app.obstructions

import androidx.lifecycle.LifecycleCoroutineScope
import com.ixtenix.inventory.renderer.common.AdTag
import mraid.FullscreenAdController
import mraid.MraidWebView

/**
 * Makes the web view a full-screen renderer shows, selected by [kind]: kind 1 gives the
 * full-screen MRAID controller the web view its ad tag carries (MRAID or HTML).
 */
internal class MraidWebViewFactory(
    private val kind: Int,
    private val target: Any?,
    private val scope: LifecycleCoroutineScope,
) : () -> MraidWebView {
    override fun invoke(): MraidWebView = when (val tag = (target as FullscreenAdController).adTag) {
        is AdTag.Mraid -> tag.ad
        is AdTag.Html -> tag.ad
        else -> throw IllegalStateException("No MRAID web view in ad tag $tag (kind $kind)")
    }
}

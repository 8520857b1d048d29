package tags

import com.ixtenix.inventory.renderer.common.AdTag
import com.ixtenix.inventory.renderer.common.FullscreenRendererActivity

/**
 * The native full-screen ad's actions, by [kind]. Kind 1 brings up the close button after the
 * tag's delay; a tap on it dismisses the ad.
 */
internal class NativeAdCallback(
    private val kind: Int,
    private val tag: AdTag,
    private val activity: FullscreenRendererActivity
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            1 -> activity.showCloseButton(tag.settings.showCloseButtonAfter) { activity.viewModel.dismiss() }
        }
    }
}

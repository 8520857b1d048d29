package app.fullscreen2

import androidx.lifecycle.ViewModel
import com.ixtenix.inventory.renderer.common.FullscreenRenderer

/**
 * Keeps the ad, screen flags, renderer and last insets across configuration changes; dismiss
 * finishes the ad when allowed, else shows it.
 */
class FullscreenViewModel() : ViewModel() {
    /**
     * Must be assigned before dismiss runs, or the lateinit access throws.
     */
    internal lateinit var ad: FullscreenAd2

    fun dismiss() {
        if (ad.canFinish()) {
            ad.finish()
        }
        else ad.show()
    }

    var skippable : Boolean = false
    var closeButtonVisible : Boolean = false
    var canSkip : Boolean = false
    var finished : Boolean = false;

    var renderer: FullscreenRenderer? = null
    var insets = Insets(0, 0, 0, 0)
}

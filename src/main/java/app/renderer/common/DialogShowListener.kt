/*
 * Shows the controller's skip control when the dialog appears, and does nothing if the activity
 * has no controller.
 */
package app.renderer.common

import android.content.DialogInterface
import com.ixtenix.inventory.renderer2.common.FullscreenRendererActivity

class DialogShowListener(val renderer: FullscreenRendererActivity): DialogInterface.OnShowListener {
    override fun onShow(dialog: DialogInterface) {
        renderer.fullscreenController?.setSkipVisible(true)
    }
}

package app.renderer.common

import android.content.DialogInterface
import com.ixtenix.inventory.renderer2.common.FullscreenRendererActivity

class SkipDialogClickListener(val renderer: FullscreenRendererActivity,
                              val skipAction: () -> Unit
): DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        renderer.fullscreenController?.setSkipVisible(false)

        skipAction.invoke()
        // Pausing comes last, after the skip action has run.
        renderer.onPause()
    }
}

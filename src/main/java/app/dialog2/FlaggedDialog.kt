package app.dialog2

import android.app.Dialog
import android.content.Context
import android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
import compliance.core.configureSystemBars

/**
 * Dialog that is shown without focus while its system bars are set up,
 * and becomes focusable again once it is shown.
 */
open class FlaggedDialog(
    context: Context,
    theme: Int,
) : Dialog(context, theme) {

    override fun show() {
        val window = checkNotNull(window)
        // The window is added while unfocusable and is configured before super.show().
        window.setFlags(FLAG_NOT_FOCUSABLE, FLAG_NOT_FOCUSABLE)
        val decorView = window.decorView
        configureSystemBars(window, decorView)
        super.show()
        // Cleared only after super.show(), so the shown dialog can take focus and input.
        window.clearFlags(FLAG_NOT_FOCUSABLE)
    }
}

package immersive

import android.app.Dialog
import android.content.Context
import app.immersive.setupWindowInsets

/** A dialog that hides the system bars over the game, as the game's activity does (app.immersive). */
open class ImmersiveDialog @JvmOverloads constructor(context: Context, themeResId: Int = 0) : Dialog(context, themeResId) {
    override fun show() {
        super.show()
        window?.let { it.setupWindowInsets(it.decorView) }
    }
}

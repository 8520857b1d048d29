/*
 * Holds an immutable snapshot of a platform back gesture, copying touch position, progress and
 * swipe edge out of a BackEvent when it is constructed.
 */
package app.tasks

import android.window.BackEvent
import androidx.annotation.RequiresApi

class BackEventCompat {

    companion object {}

    /**
     * As the only constructor, this limits creation to API 34 and above.
     */
    @RequiresApi(34)
    constructor(backEvent: BackEvent) {
        this.touchX = BackEventHelper.touchX(backEvent)
        this.touchY = BackEventHelper.touchY(backEvent)
        this.progress = BackEventHelper.progress(backEvent)
        this.swipeEdge = BackEventHelper.swipeEdge(backEvent)
    }

    @JvmField
    val touchX: Float

    @JvmField
    val touchY: Float

    @JvmField
    val progress: Float

    @JvmField
    val swipeEdge: Int

    override fun toString(): String {
        return "BackEventCompat{touchX=$touchX, touchY=$touchY, progress=$progress, " +
                "swipeEdge=$swipeEdge}"
    }

}

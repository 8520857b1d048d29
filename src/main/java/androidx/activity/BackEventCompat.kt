/*
 * Copies a platform BackEvent's four readings into read-only properties once, at construction,
 * through a_2's accessors.
 */
package androidx.activity

import android.window.BackEvent

class BackEventCompat(backEvent: BackEvent) {
    val touchX: Float = a_2.d(backEvent)
    val touchY: Float = a_2.e(backEvent)
    val progress: Float = a_2.b(backEvent)
    val swipeEdge: Int = a_2.c(backEvent)

    companion object Companion

    /**
     * Renders the fields in fixed order, e.g. BackEventCompat{touchX=1.0, touchY=2.0,
     * progress=0.5, swipeEdge=0}.
     */
    override fun toString(): String = buildString {
        append("BackEventCompat{touchX=")
        append(touchX)
        append(", touchY=")
        append(touchY)
        append(", progress=")
        append(progress)
        append(", swipeEdge=")
        append(swipeEdge)
        append('}')
    }
}

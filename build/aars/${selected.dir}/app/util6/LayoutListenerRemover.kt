package app.util6

import android.view.View

/**
 * Fits the shape of a cancellation handler and removes the listener whatever the cause.
 */
class LayoutListenerRemover(
    private val view: View, private val listener: OneShotLayoutListener
) : (Throwable?) -> Unit {
    override fun invoke(throwable: Throwable?) {
        view.removeOnLayoutChangeListener(listener)
    }
}

package app.util6

import android.view.View
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation

class OneShotLayoutListener(
    private val view: View, private val continuation: CancellableContinuation<View>
) : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        view: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // Removes itself before resuming, so only the first layout change resumes the
        // continuation.
        this.view.removeOnLayoutChangeListener(this)
        // Resumes with the view reported in the callback.
        continuation.resume(view)
    }
}

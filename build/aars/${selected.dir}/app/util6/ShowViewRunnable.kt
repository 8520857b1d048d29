package app.util6

import android.view.View

/**
 * Posted counterpart to hideView; errors are ignored.
 */
class ShowViewRunnable(private val view: View) : ViewRunnable {
    override fun onError(throwable: Throwable) {
    }

    override fun applyVisibility() {
        view.visibility = View.VISIBLE
    }
}

package mraid

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

/**
 * Marks a navigation as the user's own when a tap ends on the ad's web view, so the client hands
 * the next page load on as an open-URL command. The touch still reaches the web view.
 */
internal class TouchInterceptor(private val client: MraidWebViewClient) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) client.navigationPending.set(true)
        return false
    }
}

/*
 * Builds a transparent, full-size, JavaScript-enabled web view for the given context, then
 * attaches it to the container and returns it.
 */
package app.ads.managed

import android.content.Context
import android.content.pm.ApplicationInfo
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import functions.LambdaBase
import tv.superawesome.sdk.publisher.managed.c_2
import tv.superawesome.sdk.publisher.managed.d_2

class WebViewFactory(val context: Context, val container: d_2) : LambdaBase(0), Function0<Any> {
    override fun invoke(): Any = c_2(context).apply {
        // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the view fills its parent in both
        // directions.
        layoutParams = ViewGroup.LayoutParams(-1, -1)
        setBackgroundColor(0x00000000)
        isVerticalScrollBarEnabled = false
        isHorizontalScrollBarEnabled = false
        scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
        isFocusableInTouchMode = false
        settings.mediaPlaybackRequiresUserGesture = false

        // Remote debugging of web contents is a process-wide switch, and it is turned on only when
        // the app is built debuggable.
        if (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0) {
            WebView.setWebContentsDebuggingEnabled(true)
        }
        settings.javaScriptEnabled = true
        // Each invoke creates a new view and adds it to the container, so repeated calls attach
        // several views.
        container.addView(this)
    }
}

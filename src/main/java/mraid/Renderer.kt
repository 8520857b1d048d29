package mraid

import android.app.Activity
import android.view.View

/** A renderer of one ad (MRAID or VAST): loads its markup, shows it (inline view, or null when full screen), and is destroyed. */
interface Renderer {
    fun load(activity: Activity, htmlContent: String)

    fun show(activity: Activity): View?

    fun destroy()
}

package mraid

import android.app.Activity
import android.view.View
import app.ads.callbacks.ActivityViewProvider

/** A renderer of one ad (MRAID or VAST): loads its markup, shows it (inline view, or null when full screen), and is destroyed. */
interface Renderer : ActivityViewProvider {
    fun load(activity: Activity, htmlContent: String)

    override fun show(activity: Activity): View?

    fun destroy()

    // The same work under the presenter names the RTB renderer (ads/rtb/RtbHtmlAd, InventoryRenderer)
    // calls: showContent loads the markup, createView shows it (the inline view, or null when it
    // shows full screen), dispose destroys.
    override fun showContent(context: Activity, content: String) = load(context, content)

    override fun createView(activity: Activity): View? = show(activity)

    override fun dispose() = destroy()
}

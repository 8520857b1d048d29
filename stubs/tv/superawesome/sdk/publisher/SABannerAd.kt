// Stand-in for the SuperAwesome SDK's banner view (the SDK is not served by a registry; its members
// under their R8 names): its loader (h), the loaded ad (f) and its listener; c shows the loaded ad
// as a plain ad panel (stubs/adstandin) and reports shown, and a tap as clicked.
package tv.superawesome.sdk.publisher

import adstandin.PlainAd
import android.app.Activity
import android.content.Context
import android.widget.FrameLayout
import b00.b_2
import g00.h_2
import tv.superawesome.lib.samodelspace.saad.SAAd

class SABannerAd(context: Context) : FrameLayout(context) {
    @JvmField var c = false
    @JvmField var d = false
    @JvmField var n = false
    @JvmField var o = false
    @JvmField var p = false
    @JvmField val h = b_2(context)
    @JvmField var f: SAAd? = null

    var listener: SAInterface? = null
        private set

    fun setListener(listener: SAInterface) {
        this.listener = listener
    }

    /** Readies the view for a request. */
    fun a() {
        o = true
    }

    fun c(activity: Activity) {
        val ad = f ?: return
        removeAllViews()
        addView(PlainAd.view(activity, "SuperAwesome") { listener?.onEvent(ad.placementId, h_2.adClicked) })
        listener?.onEvent(ad.placementId, h_2.adShown)
    }
}

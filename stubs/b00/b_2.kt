// Stand-in for the SuperAwesome SDK's ad loader (the SDK is not served by a registry; R8 name): the
// request's fields as the adapters set them; c fills the request with one plain ad and hands it
// to the load callback.
package b00

import android.content.Context
import tv.superawesome.lib.samodelspace.saad.SAAd
import tv.superawesome.lib.samodelspace.saad.SACreativeFormat

/** What a load hands its ad to (the SDK's callbacks p_2 and o_2). */
interface LoadCallback {
    fun onLoaded(ad: SAAd)
}

class b_2(@JvmField val context: Context) {
    @JvmField var n = 0
    @JvmField var q = 0
    @JvmField var m = 0
    @JvmField var o = 0
    @JvmField var p = 0
    @JvmField var r: a00.a_2? = null
    @JvmField var s = 0
    @JvmField var t = 0
    @JvmField var d: Any? = null
    @JvmField var session: Any? = null

    fun d(session: Any?) {
        this.session = session
    }

    fun c(callback: LoadCallback) {
        val ad = SAAd()
        ad.u.f = SACreativeFormat.image
        callback.onLoaded(ad)
    }
}

// Stand-in for the SuperAwesome SDK's video ad (the SDK is not served by a registry; its members
// under their R8 names): the ads loaded per placement (c) and the listener (d); b shows the loaded
// ad of a placement as a plain full-screen ad (stubs/adstandin) and reports shown, clicked, ended
// and closed to the listener.
package tv.superawesome.sdk.publisher

import adstandin.PlainAd
import android.content.Context
import b00.b_2
import g00.h_2
import i00.a_2

object SAVideoAd {
    /** Per placement: a placeholder while its load runs, then the loaded SAAd. */
    @JvmField
    val c = HashMap<Int, Any>()

    @JvmField
    var d: SAInterface? = null

    @JvmField
    var e = false

    @JvmField
    var f: a_2.e_2 = a_2.e_2.a

    @JvmField
    var g = false

    /** The requested orientation. */
    @JvmField
    var i = 0

    /** The close button's state. */
    @JvmField
    var k = 0

    @JvmStatic
    fun a(context: Context): b_2 = b_2(context)

    @JvmStatic
    fun b(placementId: Int, context: Context) {
        c.remove(placementId)
        PlainAd.showFullScreen(
            context, "SuperAwesome",
            onShown = { d?.onEvent(placementId, h_2.adShown) },
            onClick = { d?.onEvent(placementId, h_2.adClicked) },
            onClosed = {
                d?.onEvent(placementId, h_2.adEnded)
                d?.onEvent(placementId, h_2.adClosed)
            },
        )
    }
}

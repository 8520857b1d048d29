// Stand-in for the SuperAwesome SDK's interstitial (the SDK is not served by a registry; its
// members under their R8 names): the ads loaded per placement (j), the listener (k) and the loader
// of the last request (i); started as an activity with the ad, it shows a plain ad (stubs/adstandin)
// and reports shown, clicked and closed to the listener.
package tv.superawesome.sdk.publisher

import adstandin.PlainAd
import android.app.Activity
import android.os.Bundle
import android.view.View
import b00.b_2
import g00.h_2
import org.json.JSONObject

class SAInterstitialAd : Activity() {
    /** The ad's view. */
    lateinit var c: View

    private var placementId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        placementId = JSONObject(intent.getStringExtra("ad") ?: "{}").optInt("placementId")
        val view = PlainAd.view(this, "SuperAwesome") { k?.onEvent(placementId, h_2.adClicked) }
        c = view
        setContentView(view)
        k?.onEvent(placementId, h_2.adShown)
    }

    override fun onDestroy() {
        super.onDestroy()
        k?.onEvent(placementId, h_2.adClosed)
    }

    /** When the last rich or tag creative was started. */
    class ShowClock {
        @JvmField
        var startedAt = 0L

        fun b(time: Long) {
            startedAt = time
        }
    }

    class Session {
        @JvmField
        val f = ShowClock()
    }

    companion object {
        /** Per placement: a placeholder while its load runs, then the loaded SAAd. */
        @JvmField
        val j = HashMap<Int, Any>()

        @JvmField
        var k: SAInterface? = null

        @JvmField
        var m = false

        @JvmStatic
        lateinit var i: b_2

        @JvmField
        var l: Any? = null

        @JvmField
        var o: Any? = null

        /** The requested orientation. */
        @JvmField
        var n = 0

        @JvmField
        val p = Session()
    }
}

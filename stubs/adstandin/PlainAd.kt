// Stand-in for what an ad network's SDK puts on the screen (the ad SDKs are not served by a
// registry): a plain ad, one grey panel with the network's name, as a full-screen activity of its
// own (PlainAdActivity, as the SDKs start theirs) or as a banner view. The network stand-ins in
// stubs/ show their ads through it and call their listeners as the user acts on it: a tap on the
// panel is a click, leaving the activity (back, close) ends the ad.
package adstandin

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView

object PlainAd {
    internal class Events(val network: String, val onShown: () -> Unit, val onClick: () -> Unit, val onClosed: () -> Unit)

    private var nextId = 0
    internal val pending = mutableMapOf<Int, Events>()

    /** A plain panel saying [network] ad; a tap on it calls [onClick]. */
    @JvmStatic
    fun view(context: Context, network: String, onClick: () -> Unit): View =
        TextView(context).apply {
            text = "$network ad"
            gravity = Gravity.CENTER
            setBackgroundColor(Color.LTGRAY)
            setOnClickListener { onClick() }
        }

    /**
     * Starts [network]'s plain full-screen ad from [context]: [onShown] once it is on screen,
     * [onClick] for a tap on it, [onClosed] when the user leaves it.
     */
    @JvmStatic
    fun showFullScreen(context: Context, network: String, onShown: () -> Unit, onClick: () -> Unit, onClosed: () -> Unit) {
        val id = synchronized(this) { nextId++ }
        pending[id] = Events(network, onShown, onClick, onClosed)
        val intent = Intent(context, PlainAdActivity::class.java).putExtra(PlainAdActivity.AD_ID, id)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}

/** The plain full-screen ad's activity (see [PlainAd]). */
class PlainAdActivity : Activity() {
    private var events: PlainAd.Events? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val ad = PlainAd.pending.remove(intent.getIntExtra(AD_ID, -1))
        if (ad == null) {
            finish()
            return
        }
        events = ad
        setContentView(PlainAd.view(this, ad.network, ad.onClick))
        ad.onShown()
    }

    override fun onDestroy() {
        super.onDestroy()
        events?.onClosed?.invoke()
        events = null
    }

    companion object {
        const val AD_ID = "adstandin.id"
    }
}

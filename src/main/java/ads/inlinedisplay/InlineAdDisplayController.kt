package ads.inlinedisplay

import android.app.Activity
import android.view.View
import app.adapter.AdUnitsEventListener

/** The display side of the native unit (app/ads/navidad/InlineSelectorDisplayProvider). */
interface InlineAdDisplayController {
    val isReady: Boolean
    fun attach(activity: Activity?, listener: AdUnitsEventListener, requiredViews: Map<String, View>)
    fun dismiss()
}

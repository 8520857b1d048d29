/*
 * A click listener that runs one close, toggle or forwarding action on the target it was built
 * with, picked by type. Types 0 to 5 each cast the target to a different class. Every other type
 * runs the close sequence on an IxbeNiaView. The type and the target must be chosen together when
 * the listener is created.
 */
package ads.callbacks

import android.view.View
import app.events2.StoreEvent
import app.calrivo.SoundPlayer
import app.ixbenia.SystemUiHelper
import app.registry.AnalyticsRegistry
import com.chartboost.sdk.impl.bk_2
import com.jwplayer.ui.views.MenuView
import com.ixtenix.felis.ixbenia.IxbeNiaView
import com.vungle.ads.d1_2
import tv.superawesome.sdk.publisher.SAInterstitialAd
import tv.superawesome.sdk.publisher.managed.SAManagedAdActivity

class ClickHandler(
    @JvmField val target: Any,
    @JvmField val type: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (type) {
            0 -> {
                val interstitialAd = target as SAInterstitialAd
                // The adEnded event is sent before a() is called on the ad.
                SAInterstitialAd.j.onEvent(interstitialAd.d.h, AdmobIbaConfigurator.adEnded)
                interstitialAd.a()
            }
            1 -> {
                SAManagedAdActivity.`_access$failSafeCloseAction`(target as SAManagedAdActivity)
            }
            2 -> {
                d1_2.b(target as d1_2, view)
            }
            3 -> {
                (target as MenuView).b.F0(false)
            }
            4 -> {
                bk_2.a(target as Function0<Unit>, view)
            }
            5 -> {
                val controlView = target as io.bidmachine.media3.ui.c_2
                controlView.k(!controlView.m0)
            }
            else -> {
                val ixbeNiaView = target as IxbeNiaView
                // Android does not deliver clicks to a disabled view, so disabling it first stops
                // repeated taps from starting the close sequence again.
                view.isEnabled = false
                // With no callback set, both header notifications are skipped. Otherwise
                // onHeaderShown is always called before onHeaderHidden.
                ixbeNiaView.callback?.let { callback ->
                    callback.onHeaderShown()
                    callback.onHeaderHidden()
                }
                SystemUiHelper.update(ixbeNiaView.getActivity(), true)
                AnalyticsRegistry.get().post(StoreEvent("close"))
                SoundPlayer.getInstance().playIfEnabled(ixbeNiaView.getActivity().applicationContext)
                ixbeNiaView.close(true)
            }
        }
    }
}

/*
 * Holds five unrelated callbacks in one Function1 and picks one by kind, applying it to owner and
 * the invoke argument. Each branch casts both values to fixed types, so a wrong pair throws
 * ClassCastException. Kind 1 returns whatever setImmediate returns; every other branch yields
 * Unit.
 */
package app.callbacks2

import ads.admob3.AdmobInterstitialAdapter
import app.prefs.PreferenceChangeListener
import bridge.ListenerBridge
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.ixtenix.felis.core.analytics.tracker.o7.AppsFlyerClient
import com.ixtenix.felis.videogallery.jw.ui.screen.cinema.CinemaFragment
import java.io.BufferedWriter
import java.io.OutputStream
import kotlin.text.Charsets
import app.ads.provider.AdCallback2

class DispatchFunction(val owner: Any, val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(arg: Any?): Any? = when (kind) {
        0 -> {
            val adStartEvent: ComplianceImpl = owner as ComplianceImpl
            val listener: PreferenceChangeListener = arg as PreferenceChangeListener
            adStartEvent.ready.set(true)
            listener.onPreferencesSaved()
            Unit
        }
        1 -> {
            val client: AppsFlyerClient = owner as AppsFlyerClient
            val callback: kotlin.coroutines.Continuation<Any?> = arg as kotlin.coroutines.Continuation<Any?>
            client.setImmediate(callback)
        }
        2 -> {
            val content: String = owner as String
            val file: OutputStream = arg as OutputStream
            // Writes the owner string as UTF-8. use closes the writer, and with it the given
            // stream, even if write throws.
            val writer: BufferedWriter = file.bufferedWriter(Charsets.UTF_8)
            writer.use {
    it.write(content)
}
        }
        3 -> {
            val fragment: CinemaFragment = owner as CinemaFragment
            val data: String = arg as String
            fragment.finishVideo(data)
            Unit
        }
        else -> {
            // Every kind other than 0 to 3 lands here. The ad's full-screen and paid-event
            // listeners are attached and the ad is stored before onLoaded is called.
            val adapter: AdmobInterstitialAdapter = owner as AdmobInterstitialAdapter
            val ad: InterstitialAd = arg as InterstitialAd
            ad.fullScreenContentCallback = adapter.showAd
            ad.onPaidEventListener = ListenerBridge(adapter, ad, 5)
            adapter.interstitialAd = ad
            val callback: AdCallback2? = adapter.callback
            callback?.onLoaded()
            Unit
        }
    }
}

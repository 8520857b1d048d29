/*
 * Runs one of eight actions on an untyped locator, chosen by the integer given at construction:
 * ids 0 to 6 each have a branch, and every other id uses the fallback. Each branch casts the
 * locator to its own expected type, so a mismatched pairing throws ClassCastException. Every
 * branch returns directly. The results include the engine's pause result, a build type, a player,
 * an ad configurator, a matching bid, an ad format, or null after a side effect.
 */
package app.felis.main

import ad.adapters.BaseAdAdapter
import aderror.AdError
import ads.admob3.AdmobIbaConfigurator
import ads.admob3.AdmobSplashAdapter
import android.content.Context
import android.content.Intent
import android.net.Uri
import appinfo.BuildInfo
import com.ixtenix.felis.MainActivity
import com.ixtenix.felis.core.info.AppBuildType
import com.ixtenix.felis.videogallery.jw.ui.screen.cinema.CinemaFragment
import com.ixtenix.talkingtomtimerush.R
import java.util.Locale
import mobvista.MobvistaAdapter
import mobvista.MobvistaHbAdapter
import mraid.AdFormat
import mraidad.MraidAdController

// Lambda without parameters; the action is chosen by its id
class MultiCallback(@JvmField val locator: Any?, @JvmField val action: Int) : () -> Any? {
    override fun invoke(): Any? {
        when (action) {
            0 -> {
                return MainActivity.runEngineOnPause(locator as MainActivity)
            }
            1 -> {
                val buildInfo = locator as BuildInfo
                val string = buildInfo.context.getString(R.string.felis_app_build_type)
                // Uppercasing with Locale.ROOT keeps the resource text matching the constant names
                // on any device locale; valueOf throws IllegalArgumentException if no constant
                // matches.
                return AppBuildType.valueOf(string.uppercase(Locale.ROOT))
            }
            2 -> {
                return (locator as CinemaFragment).playbackManager.player
            }
            3 -> {
                return AdmobIbaConfigurator((locator as AdmobSplashAdapter).appServices, "AdMob")
            }
            4 -> {
                // Last bid response that matches this adapter, if any
                val localAdUnit: BaseAdAdapter = locator as MobvistaHbAdapter
                val bidder = localAdUnit.adInfo

                if (bidder != null) {
                    val adapter = bidder.bidders

                    if (adapter != null) {
                        // The walk runs from the last bid to the first, so the newest match wins,
                        // and the match test delegates to candidate.matches instead of comparing
                        // network names.
                        val iterator = adapter.listIterator(adapter.size)
                        while (iterator.hasPrevious()) {
                            val candidate = iterator.previous()
                            if (candidate.matches(localAdUnit.adProviderId, localAdUnit)) {
                                return candidate
                            }
                        }
                        return null
                    }
                }

                return null
            }
            5 -> {
                val adapter: BaseAdAdapter = locator as MobvistaAdapter
                // Reports the error through the adapter's callback and returns null instead of
                // loading.
                adapter.handleCallback(AdError(null, "Mobvista SDK not initialized."))
                return null
            }
            6 -> {
                // The four listed ad type ids map to interstitial, and any other id, including an
                // unknown one, maps to inline.
                return when ((locator as MraidAdController).adTypeId) {
                    "talbevio", "video", "interstitial", "zenmevia" -> AdFormat.INTERSTITIAL
                    else -> AdFormat.INLINE
                }
            }
            else -> {
                val context = locator as Context
                val game = "https://ads.superawesome.tv/v2/safead"
                val intent = Intent("android.intent.action.VIEW", Uri.parse(game))
                // If starting the activity throws, for example because nothing handles the VIEW
                // intent, the exception is swallowed and its message is read but discarded, so the
                // method returns null either way.
                try { context.startActivity(intent) } catch (exception: Exception) { exception.message }
                return null
            }
        }
    }
}

/*
 * Acts as a callable whose kind selects one of two jobs, casting its three untyped arguments to
 * match. Kind 0 loads an Adx interstitial: it builds a request from the adapter's lazy request
 * builder, consent configurator and payload plus the hybrid keyword, records icon data, then
 * starts AdManagerInterstitialAd.load. Any other kind hands a result to the navigation host and
 * pops the back stack. Every branch returns Unit.
 */
package ads

import android.app.Activity
import android.os.Bundle
import errors.AdError2
import app.navigation2.NavigationImpl
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.ixtenix.inventory.api.core.AdIconData
import kotlin.jvm.internal.Ref

class AdxInterstitialTask(
    val first: Any?,
    val kind: Int,
    val second: Any?,
    val third: Any?
) : () -> Any {
    override fun invoke(): Any = when (kind) {
        0 -> {
            val adxInterstitialAdapter = first as AdxInterstitialAdapter
            val adxProxy = adxInterstitialAdapter.adxProxyLazy.value
            val activity = second as Activity
            val app = activity.applicationContext
            val adxIbaConfigurator = adxInterstitialAdapter.adxIbaConfiguratorLazy.value
            val adxPayloadData = adxInterstitialAdapter.payloadLazy.value
            // The element of the Ref filled by requestAd; it is null for non-hybrid placements.
            val keywords = (third as Ref.ObjectRef<*>).element as String?
            val build = adxProxy.buildRequest(
                app,
                adxInterstitialAdapter.bidding,
                adxInterstitialAdapter.appServices,
                adxIbaConfigurator,
                adxPayloadData,
                keywords
            )
            val iconUrl = adxInterstitialAdapter.placementData.iconUrl
            // Without an icon URL no load is started at all; an error goes to runWithEvent
            // instead.
            if (iconUrl == null) {
                adxInterstitialAdapter.runWithEvent(AdError2(9, "Missing icon url for game wall tile icon."))
            } else {
                // If no icon name is set, adIconData is overwritten with null, which also clears
                // any icon from an earlier load.
                var iconData: AdIconData? = null
                val iconName = adxInterstitialAdapter.placementData.iconName
                if (iconName != null) {
                    iconData = AdIconData(
                        adxInterstitialAdapter.placementData.placement,
                        iconUrl,
                        iconName
                    )
                }
                adxInterstitialAdapter.adIconData = iconData
                // The result arrives later in InterstitialLoadCallback, which stores the ad on the
                // adapter.
                AdManagerInterstitialAd.load(
                    activity,
                    adxInterstitialAdapter.placementData.placement,
                    build,
                    AdxInterstitialAdapter.InterstitialLoadCallback(adxInterstitialAdapter)
                )
            }
            Unit
        }
        else -> {
            // Other kinds hand a result to the navigation host
            val navigation = second as NavigationImpl
            // A null destination skips setResult, but the back step still runs.
            val destinationId = first as Int?
            if (destinationId != null) {
                navigation.setResult(destinationId, third as Bundle?)
            }
            navigation.navController.popBackStack()
            Unit
        }
    }
}

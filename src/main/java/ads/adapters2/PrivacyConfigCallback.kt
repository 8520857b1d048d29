/*
 * When invoked with a BannerLoader, reads the current consent from the SDK bridge and loads it
 * together with the stored activity and legislation data.
 */
package ads.adapters2

import ads.loading.BannerLoader
import android.app.Activity
import app.inventory.SdkBridge
import ads.model.LegislationData

class PrivacyConfigCallback(name: String, private val sdkBridge: SdkBridge, private val activity: Activity, private val legislationData: LegislationData) : (BannerLoader) -> Unit {

    override fun invoke(privacyConfiguration: BannerLoader) {
        val consent = sdkBridge.consent

        privacyConfiguration.load(consent, activity, legislationData)
    }
}

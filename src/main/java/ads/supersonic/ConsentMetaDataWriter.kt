/*
 * Pushes privacy settings into the IronSource SDK. Both metadata flags get the string negation of
 * isIbaAdapter, and consent is granted only when isIbaAdapter and hasIbaConsent are both true.
 */
package ads.supersonic

import android.content.Context
import com.ironsource.mediationsdk.IronSource
import ads.loading.BannerLoader
import ads.loading.PrivacyRegulation
import ads.model.LegislationData

object ConsentMetaDataWriter : BannerLoader {
    override fun load(privacyRegulation: PrivacyRegulation, context: Context, data: LegislationData) {
        val metaDataValue = if (!data.isIbaAdapter) "true" else "false"
        IronSource.setMetaData("is_child_directed", metaDataValue)
        IronSource.setMetaData("is_deviceid_optout", metaDataValue)

        IronSource.setConsent(data.isIbaAdapter && data.hasIbaConsent)
    }
}

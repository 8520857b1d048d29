/*
 * Pushes consent state into the BidMachine SDK when the privacy-config handler hands over a
 * regulation and its legislation data. The flag passed is true unless the data marks the adapter
 * as interest-based and consent was given. The regulation's ordinal picks whether COPPA, GDPR or
 * both receive it.
 */
package app.bidmachine

import ads.loading.BannerLoader
import ads.loading.PrivacyRegulation
import ads.model.LegislationData
import android.content.Context
import io.bidmachine.BidMachine

object BidmachineConsentUpdater : BannerLoader {
    override fun load(
        regulation: PrivacyRegulation,
        context: Context,
        data: LegislationData
    ) {
        val shouldLoadPersonalizedAds = data.hasIbaConsent
        val isPersonalizedAd = data.isIbaAdapter
        // Regulations are matched by their ordinal
        when (regulation.ordinal) {
            // Ordinal 2 sets only COPPA, 3 only GDPR, any other sets both; e.g. isIbaAdapter true
            // with hasIbaConsent false passes true.
            2 -> BidMachine.setCoppa(!isPersonalizedAd || !shouldLoadPersonalizedAds)
            3 -> BidMachine.setSubjectToGDPR(!isPersonalizedAd || !shouldLoadPersonalizedAds)
            else -> {
                BidMachine.setCoppa(!isPersonalizedAd || !shouldLoadPersonalizedAds)
                BidMachine.setSubjectToGDPR(!isPersonalizedAd || !shouldLoadPersonalizedAds)
            }
        }
    }
}

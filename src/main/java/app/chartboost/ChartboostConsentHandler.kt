/*
 * Turns the legislation data into Chartboost consent signals. Under GDPR, behavioral consent is
 * given only when the adapter is IBA and IBA consent is present. Under CCPA, sale is opted in
 * whenever the adapter is IBA. Every call then ends by setting COPPA.
 */
package app.chartboost

import ads.loading.BannerLoader
import ads.loading.PrivacyRegulation
import ads.model.LegislationData
import android.content.Context
import com.chartboost.sdk.Chartboost
import com.chartboost.sdk.privacy.model.CCPA
import com.chartboost.sdk.privacy.model.COPPA
import com.chartboost.sdk.privacy.model.GDPR

object ChartboostConsentHandler : BannerLoader {

    override fun load(privacyRegulation: PrivacyRegulation, context: Context, data: LegislationData) {
        val isIbaAdapter = data.isIbaAdapter
        when (privacyRegulation) {
            PrivacyRegulation.GDPR -> {
                Chartboost.addDataUseConsent(context, GDPR(
                    if (isIbaAdapter && data.hasIbaConsent) {
                        GDPR.GDPR_CONSENT.BEHAVIORAL
                    } else {
                        GDPR.GDPR_CONSENT.NON_BEHAVIORAL
                    }
                ))
            }
            PrivacyRegulation.CCPA -> {
                Chartboost.addDataUseConsent(context, CCPA(
                    if (isIbaAdapter) {
                        CCPA.CCPA_CONSENT.OPT_IN_SALE
                    } else {
                        CCPA.CCPA_CONSENT.OPT_OUT_SALE
                    }
                ))
            }
            else -> {
                // NOP.
            }
        }

        // This runs for every regulation, including the ones the when skips. COPPA always gets the
        // inverse of isIbaAdapter, so a non-IBA adapter sends COPPA(true).
        Chartboost.addDataUseConsent(context, COPPA(!isIbaAdapter))
    }
}

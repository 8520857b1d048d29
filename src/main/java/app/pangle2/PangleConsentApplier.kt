/*
 * Turns a privacy regulation and the adapter's consent flags into the Pangle SDK's global
 * PAGConfig consent settings, which the SDK keeps across calls.
 */
package app.pangle2

import android.content.Context
import ads.loading.BannerLoader
import ads.loading.PrivacyRegulation
import ads.model.LegislationData
import com.bytedance.sdk.openadsdk.api.init.PAGConfig

object PangleConsentApplier : BannerLoader {

    override fun load(
        regulation: PrivacyRegulation,
        context: Context,
        data: LegislationData
    ) {
        val iba = data.isIbaAdapter
        val ibaConsent = data.hasIbaConsent
        // Branches on the enum ordinal, so the declared order of PrivacyRegulation decides which
        // settings apply.
        regulation.ordinal.let { ordinal ->
            when (ordinal) {
                // Sets both GDPR and PA consent, to 1 only when isIbaAdapter is true;
                // hasIbaConsent alone yields 0, the same as when neither flag is set.
                3 -> {
                    if (iba) {
                        PAGConfig.setGDPRConsent(1)
                        PAGConfig.setPAConsent(1)
                    } else if (ibaConsent) {
                        PAGConfig.setGDPRConsent(0)
                        PAGConfig.setPAConsent(0)
                    } else {
                        PAGConfig.setGDPRConsent(0)
                        PAGConfig.setPAConsent(0)
                    }
                }

                // Sets only PA consent here and leaves GDPR consent as it was.
                1 -> {
                    if (iba) {
                        PAGConfig.setPAConsent(1)
                    } else if (ibaConsent) {
                        PAGConfig.setPAConsent(0)
                    } else {
                        PAGConfig.setPAConsent(0)
                    }
                }

                else -> {
                    regulation.name // PrivacyRegulation enum value
                    // Every other regulation sets PA consent from isIbaAdapter alone.
                    PAGConfig.setPAConsent((if (iba) 1 else 0))
                    PAGConfig.getPAConsent()
                }
            }
        }
    }
}

/*
 * Writes AdMob request settings for content rating and for child-directed or under-age-of-consent
 * tagging, using settings that appServices.persistenceService stores for adNetwork.
 * applyContentRating matches the user's age, taken from the stored birth year, against the
 * payload's rating age ranges. applyPrivacyConsent picks a rule set by consent region. Under GDPR
 * it uses stored flags and whether a TCF consent string is saved, and sets both the caller's
 * builder and its bundle. In other regions it uses the US privacy string and whether the adapter
 * is an IBA adapter, and sets only the builder.
 */
package ads.admob3

import android.content.SharedPreferences
import android.os.Bundle
import ads.markers.LoggerProvider
import app.ads.model.ConsentRegion
import app.ads.model.SettingsEntry
import app.ads.overlay.AppServices
import com.google.android.gms.ads.RequestConfiguration
import com.ixtenix.inventory.navidad.adapters.admob.payloads.AdmobPayloadData
import java.util.Calendar

class AdmobIbaConfigurator(
    private val appServices: AppServices,
    private val adNetwork: String
) {

    /**
     * A missing key reads as an empty value and gives false; only "true", in any letter case,
     * gives true.
     */
    private fun SettingsEntry.getBooleanFlag(key: String): Boolean =
        values[key].orEmpty().toBoolean()

    /**
     * Sets the max ad content rating whose age range holds the user's age.
     * Without a known birth year the payload's default content rating is used.
     */
    fun applyContentRating(requestConfigurationBuilder: RequestConfiguration.Builder?, admobPayloadData: AdmobPayloadData?) {
        // Without a payload or content rating map, the method returns and leaves the builder
        // untouched.
        val contentRatings = admobPayloadData?.contentRating ?: return
        val adNetworkSettings = appServices.persistenceService.getFormatMeta(adNetwork)
        // A birth year of zero or below counts as unknown and selects the default rating path.
        if (adNetworkSettings.birthYear > 0) {
            // Age is the difference of calendar years only, so before the birthday it is one above
            // the real age.
            val userAge = Calendar.getInstance().run {
                get(Calendar.YEAR) - adNetworkSettings.birthYear
            }

            val contentRatingPriorities =
                listOf("G", "PG", "T", "MA")
            // Each entry maps a rating key to an inclusive age pair; with range [13, 17], a user
            // aged 15 passes and one aged 18 does not. Keys outside G, PG, T and MA are then
            // dropped.
            contentRatings
                .filter { (_, age) ->
                    val older = age[0] <= userAge
                    val younger = userAge <= age[1]
                    younger && older
                }
                .filter { signedContentRating ->
                    contentRatingPriorities.contains(signedContentRating.key)
                }
                .run {
                    // Every match is set in turn, so when ranges overlap the last match in
                    // iteration order stays set; if none match, nothing is set and the default
                    // rating is not used.
                    forEach {
                        requestConfigurationBuilder?.setMaxAdContentRating(it.key)
                        LoggerProvider.getLogger()
                    }
                }
        } else {
            // The default applies only when the birth year is unknown; a null default leaves the
            // builder unchanged.
            val maxAdContentRating = admobPayloadData.defaultContentRating ?: return
            requestConfigurationBuilder?.setMaxAdContentRating(maxAdContentRating)
        }
    }

    fun applyPrivacyConsent(
        sharedPreferences: SharedPreferences,
        isIBAAdapter: Boolean,
        bundle: Bundle,
        requestConfigurationBuilder: RequestConfiguration.Builder
    ) {

        fun setGDPRChildDirected() {
            // Throws IllegalStateException when no format settings are stored for adNetwork.
            val complianceData = checkNotNull(appServices.persistenceService.getFormat(adNetwork))
            val isIABVendor = complianceData.getBooleanFlag("isIabVendor")
            val isAgeLimitePassed = complianceData.getBooleanFlag("isAdvertisingAgeLimitPassed")
            val isIBAAllowed = complianceData.enabled
            val isSystemOptOut = complianceData.getBooleanFlag("isSystemOptOut")
            val isIabTcfConsentStringAvailable = sharedPreferences.contains("IABTCF_TCString")

            LoggerProvider.getLogger()

            // The first matching branch wins, so order matters. true tags the user as under the
            // age of consent, false tags them as not, and null leaves the tag unset. Only the
            // branch at 153 gives false: age limit passed, IBA allowed, IBA adapter and not an IAB
            // vendor. With age passed, IBA allowed, IBA adapter and IAB vendor, the chain reaches
            // 158 and gives null. The else branch covers age not passed, IBA allowed and not an
            // IBA adapter.
            val toSetChildDirected = when {
                // Checking system DO NOT TRACK
                isSystemOptOut -> {
                    LoggerProvider.getLogger()
                    true
                }

                // Checking server side settings and if the TCF consent string was saved
                isIABVendor && !isIabTcfConsentStringAvailable -> {
                    LoggerProvider.getLogger()
                    true
                }

                // Checking server side settings. Ad Age limite is not passed
                !isAgeLimitePassed && !isIBAAllowed && !isIBAAdapter -> {
                    LoggerProvider.getLogger()
                    true
                }

                // Ad Age limite is not passed and it is IBA adapter
                !isAgeLimitePassed && isIBAAdapter -> null

                // Age limite is passed. Not IBA adapter and not IAB vendor
                isAgeLimitePassed && !isIBAAllowed && !isIBAAdapter && !isIABVendor -> {
                    LoggerProvider.getLogger()
                    true
                }

                isAgeLimitePassed && !isIBAAllowed && !isIBAAdapter -> {
                    LoggerProvider.getLogger()
                    null
                }

                // Age limite is passed and it is IBA adapter
                isAgeLimitePassed && !isIBAAllowed -> null

                isAgeLimitePassed && !isIBAAdapter && !isIABVendor -> {
                    LoggerProvider.getLogger()
                    true
                }

                isAgeLimitePassed && !isIBAAdapter -> {
                    LoggerProvider.getLogger()
                    null
                }

                isAgeLimitePassed && !isIABVendor -> {
                    LoggerProvider.getLogger()
                    false
                }

                isAgeLimitePassed -> {
                    LoggerProvider.getLogger()
                    null
                }

                else -> null
            }
            LoggerProvider.getLogger()

            if (toSetChildDirected != null) {
                // The bundle extra and the builder get the same value, so both carry one
                // consistent tag.
                bundle.putBoolean("tag_for_under_age_of_consent", toSetChildDirected)
                requestConfigurationBuilder.setTagForUnderAgeOfConsent(if (toSetChildDirected) RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_TRUE else RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_FALSE)
            }
        }

        fun setChildDirected(jurisdictionZone: ConsentRegion) {
            val isIabUsPrivacyStringAvailable = sharedPreferences.contains("IABUSPrivacy_String")

            LoggerProvider.getLogger()
            // Under CCPA with a saved US privacy string, the tag is left unset. Otherwise non-IBA
            // adapters are tagged child-directed and IBA adapters are tagged not child-directed.
            val childDirected: Boolean? = if (jurisdictionZone == ConsentRegion.CCPA && isIabUsPrivacyStringAvailable) {
                // USPrivacy string is saved in shared preferences and the jurisdiction zone is CCPA:
                // server side configuration should be applied
                null
            } else {
                !isIBAAdapter
            }

            when (childDirected) {
                null -> LoggerProvider.getLogger()

                else -> {
                    LoggerProvider.getLogger()
                    requestConfigurationBuilder.setTagForChildDirectedTreatment(if (childDirected) RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE else RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE)
                }
            }
        }

        val jurisdictionZone = appServices.persistenceService.getNetworkMeta()
        // A null region goes to the else branch, where checkNotNull throws IllegalStateException.
        when (jurisdictionZone) {
            ConsentRegion.GDPR -> setGDPRChildDirected()
            else -> setChildDirected(checkNotNull(jurisdictionZone))
        }
    }
}

/*
 * Applies age-related settings from the legislation service to an AdMob
 * RequestConfiguration.Builder. applyContentRating picks a maximum ad content rating from the
 * payload's age ranges, using an age derived from the AdMob format code, or else the payload's
 * default rating. applyConsent sets the under-age-of-consent tag, also written to the extras
 * bundle, when GDPR applies, and the child-directed tag otherwise.
 */
package ads.admob

import android.content.SharedPreferences
import android.os.Bundle
import ads.loading.PrivacyRegulation
import com.google.android.gms.ads.RequestConfiguration
import com.ixtenix.inventory.navidad.adapters.admob.payloads.AdmobPayloadData
import java.util.Calendar
import java.util.LinkedHashMap
import presentation.AppServices

class AdmobRequestConfigurator(private val appServices: AppServices) {
    fun applyContentRating(builder: RequestConfiguration.Builder, admobPayloadData: AdmobPayloadData?) {

        if (admobPayloadData == null) { return }
        // A payload without contentRating leaves the builder untouched, even if
        // defaultContentRating is set.
        val contentRating = admobPayloadData.contentRating ?: return
        val ageLimit = appServices.legislationService.findFormat("AdMob").code
        if (ageLimit > 0) {
            // The age is the current calendar year minus the code, so a code 14 below the current
            // year gives 14.
            val age = Calendar.getInstance().get(Calendar.YEAR) - ageLimit
            val ratings = listOf("G", "PG", "T", "MA")
            val mutableMap = LinkedHashMap<String, List<Int>>()
            // Each value is a min and max pair, so it needs at least two elements; a rating is
            // kept when min <= age <= max, e.g. age 14 keeps a rating mapped to [13, 17].
            for (entry in contentRating.entries) {
                val first = entry.value[0]
                if (age <= entry.value[1] && first <= age) {
                    mutableMap[entry.key] = entry.value
                }
            }
            for (entry2 in mutableMap.entries) {
                // Matches are applied in map order and each call overwrites the last, so the last
                // kept key among G, PG, T and MA wins; other keys are ignored.
                if (ratings.contains(entry2.key)) {
                    builder.setMaxAdContentRating(entry2.key)
                    entry2.key
                }
            }
            // With a positive code the default rating is never used, even when no range matched.
            return
        }
        val str = admobPayloadData.defaultContentRating
        if (str != null) {
            builder.setMaxAdContentRating(str)
        }
    }
    fun applyConsent(preferences: SharedPreferences, isIbaAdapter: Boolean, bundle: Bundle, builder: RequestConfiguration.Builder) {
        val regulation = appServices.legislationService.consent
        var tagValue: Boolean? = null
        if (regulation == PrivacyRegulation.GDPR) {
            val config = appServices.legislationService.findPlacement("AdMob")
            // Missing headers count as false; String.toBoolean is true only for "true", ignoring
            // case.
            val isIabVendor = config.headers["isIabVendor"]?.toBoolean() ?: false
            val isAgeLimitPassed = config.headers["isAdvertisingAgeLimitPassed"]?.toBoolean() ?: false
            val isSystemOptOut = config.headers["isSystemOptOut"]?.toBoolean() ?: false
            val hasTcString = preferences.contains("IABTCF_TCString")
            val enabled = config.enabled
            (
                "\n" +
                    "              setGDPRChildDirected()\n" +
                    "              isIabTcfConsentStringAvailable: " + hasTcString + ",\n" +
                    "              isSystemOptOut: " + isSystemOptOut + ",\n" +
                    "              isIABVendor: " + isIabVendor + ",\n" +
                    "              isAgeLimitPassed: " + isAgeLimitPassed + ",\n" +
                    "              isIBAAllowed: " + enabled + ",\n" +
                    "              isIBAAdapter: " + isIbaAdapter + ",\n" +
                    "            "
            ).trimIndent()
            // Decides whether the request is tagged as under the age of consent
            if (isSystemOptOut) {
                // System opt-out tags the request as under age before any other flag is checked.
                tagValue = true
            } else if (isIabVendor && !hasTcString) {
                tagValue = true
            } else if (!isAgeLimitPassed && !enabled && !isIbaAdapter) {
                tagValue = true
            } else if (isAgeLimitPassed || !isIbaAdapter) {
                if (isAgeLimitPassed && !enabled && !isIbaAdapter && !isIabVendor) {
                    tagValue = true
                } else if ((!isAgeLimitPassed || enabled || isIbaAdapter) && (!isAgeLimitPassed || enabled)) {
                    if (isAgeLimitPassed && !isIbaAdapter && !isIabVendor) {
                        tagValue = true
                    } else if ((!isAgeLimitPassed || isIbaAdapter) && isAgeLimitPassed && !isIabVendor) {
                        // E.g. no opt-out, age limit passed, IBA allowed, an IBA adapter and not
                        // an IAB vendor reaches here and gives false.
                        tagValue = false
                    }
                }
            }
            // When no branch sets a value, e.g. no opt-out, not a vendor, age limit not passed and
            // an IBA adapter, neither the bundle nor the builder is changed.
            if (tagValue != null) {
                bundle.putBoolean("tag_for_under_age_of_consent", tagValue)
                builder.setTagForUnderAgeOfConsent(if (tagValue) 1 else 0)
            }
        } else {
            // A null regulation lands in this branch, where !! throws.
            val jurisdiction = regulation!!
            val hasUsPrivacyString = preferences.contains("IABUSPrivacy_String")
            (
                "\n" +
                    "              setNonGDPRChildDirected()\n" +
                    "              jurisdictionZone: " + jurisdiction + ",\n" +
                    "              isIabUsPrivacyStringAvailable: " + hasUsPrivacyString + ",\n" +
                    "              isIbaAdapter: " + isIbaAdapter + "\n" +
                    "            "
            ).trimIndent()
            // Outside CCPA, or under CCPA with no stored US privacy string, the child-directed tag
            // is the inverse of isIbaAdapter; CCPA with the string present sets no tag.
            if (jurisdiction != PrivacyRegulation.CCPA || !hasUsPrivacyString) {
                tagValue = !isIbaAdapter
            }
            if (tagValue != null) {
                builder.setTagForChildDirectedTreatment(if (tagValue) 1 else 0)
            }
        }
    }
}

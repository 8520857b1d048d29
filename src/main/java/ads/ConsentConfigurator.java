/*
 * Sets consent-related tags on an ad request according to the privacy regulation reported by
 * appServices.legislationService. Under GDPR it combines three true/false headers of the
 * ConfigSnapshot found for name, the snapshot's enabled flag, the presence of an IAB TCF string in
 * SharedPreferences and userChildStatus into an under-age-of-consent tag of true, false or none.
 * Under any other regulation it sets child-directed treatment to the opposite of userChildStatus,
 * except under CCPA when a US privacy string is stored. getInstance keeps the first instance
 * created, so its name fixes the placement looked up.
 */
package ads;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.android.gms.ads.RequestConfiguration;

import presentation.AppServices;

import ads.loading.ConfigSnapshot;
import ads.loading.PrivacyRegulation;

public final class ConsentConfigurator {
    public static ConsentConfigurator instance;
    public final String name;

    public ConsentConfigurator(String adUnitId) {
        this.name = adUnitId;
    }

    public static ConsentConfigurator getInstance(String adUnitId) {
        ConsentConfigurator localInstance = instance;
        if (localInstance == null) {
            localInstance = new ConsentConfigurator(adUnitId);
            instance = localInstance;
        }
        return localInstance;
    }

    public final void applyConsent(SharedPreferences sharedPreferences, boolean userChildStatus, Bundle bundle, RequestConfiguration.Builder builder, AppServices appServices) {
        Boolean bool;
        PrivacyRegulation regulationType = appServices.legislationService.getConsent();
        if (regulationType == PrivacyRegulation.GDPR) {
            ConfigSnapshot configSnapshot = appServices.legislationService.findPlacement(name);
            String iabVendor = configSnapshot.headers.get("isIabVendor");
            // A missing header counts as false; parseBoolean accepts "true" in any letter case and
            // treats every other value as false.
            boolean isIabVendor = iabVendor != null && Boolean.parseBoolean(iabVendor);

            String age = configSnapshot.headers.get("isAdvertisingAgeLimitPassed");
            boolean isAdvertisingAgeLimitPassed = age != null && Boolean.parseBoolean(age);

            String systemOut = configSnapshot.headers.get("isSystemOptOut");
            boolean isSystemOptOut = systemOut != null && Boolean.parseBoolean(systemOut);

            boolean hasConsentString = sharedPreferences.contains("IABTCF_TCString");

            // Decide whether the request is tagged as under the age of consent
            if (isSystemOptOut) {
                bool = Boolean.TRUE;
            } else if (isIabVendor && !hasConsentString) {
                bool = Boolean.TRUE;
            } else {
                boolean adTrackingEnabled = configSnapshot.enabled;
                // Past the two checks above, FALSE arises in exactly one case: age limit passed,
                // tracking enabled, userChildStatus true and not an IAB vendor. For example, age
                // limit not passed with userChildStatus true gives no tag.
                if (!isAdvertisingAgeLimitPassed && !adTrackingEnabled && !userChildStatus) {
                    bool = Boolean.TRUE;
                } else if (isAdvertisingAgeLimitPassed || !userChildStatus) {
                    if (isAdvertisingAgeLimitPassed && !adTrackingEnabled && !userChildStatus && !isIabVendor) {
                        bool = Boolean.TRUE;
                    } else if (!isAdvertisingAgeLimitPassed || adTrackingEnabled || userChildStatus || !isIabVendor) {
                        if (!isAdvertisingAgeLimitPassed || adTrackingEnabled || !userChildStatus) {
                            if (isAdvertisingAgeLimitPassed && adTrackingEnabled && !userChildStatus && !isIabVendor) {
                                bool = Boolean.TRUE;
                            } else if (isAdvertisingAgeLimitPassed && adTrackingEnabled && userChildStatus && !isIabVendor) {
                                bool = Boolean.FALSE;
                            } else {
                                bool = null;
                            }
                        } else {
                            bool = null;
                        }
                    } else {
                        bool = null;
                    }
                } else {
                    bool = null;
                }
            }
            if (bool != null) {
                bundle.putBoolean("tag_for_under_age_of_consent", bool.booleanValue());
                // The builder may be null, in which case only the bundle is tagged; with no
                // decision neither is touched.
                if (builder != null) {
                    builder.setTagForUnderAgeOfConsent(bool.booleanValue() ? 1 : 0);
                }
            }
        } else {
            boolean hasCcpaString = sharedPreferences.contains("IABUSPrivacy_String");
            if (regulationType == PrivacyRegulation.CCPA && hasCcpaString) {
                bool = null;
            } else {
                // Never null here, so userChildStatus false gives child-directed 1; this branch
                // does not write the bundle.
                bool = !userChildStatus;
            }
            if (bool != null && builder != null) {
                builder.setTagForChildDirectedTreatment(bool.booleanValue() ? 1 : 0);
            }
        }
    }
}

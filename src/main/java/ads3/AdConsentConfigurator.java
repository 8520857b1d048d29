/*
 * Sets the Google Mobile Ads consent tags for an ad request. The choice rests on the consent
 * region from the persistence service, per-source settings flags, the limited-ad-tracking state
 * and IAB keys in SharedPreferences. One shared instance is kept per process. Callers pass in the
 * extras Bundle and an optional RequestConfiguration.Builder, which applyConsent writes into.
 */
package ads3;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.android.gms.ads.RequestConfiguration;

import ads.markers.LoggerProvider;
import app.ads.model.ConsentRegion;
import app.ads.model.SettingsEntry;
import app.ads.overlay.AppServices;

import java.util.Objects;

public class AdConsentConfigurator {
    /**
     * Set by the first getInstance call and never replaced afterwards.
     */
    public static AdConsentConfigurator instance;
    public final String sourceTag;

    public AdConsentConfigurator(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    /**
     * Only the first sourceTag is kept. A later call with a different tag still returns the
     * instance built for the first one.
     */
    public static AdConsentConfigurator getInstance(String sourceTag) {
        if (instance == null) {
            instance = new AdConsentConfigurator(sourceTag);
        }
        return instance;
    }

    /**
     * A missing key gives false, and so does any stored string other than "true"
     * (case-insensitive), following Boolean.parseBoolean.
     */
    public final boolean readBooleanFlag(SettingsEntry entry, String key) {
        String value = entry.values.get(key);
        return value != null ? Boolean.parseBoolean(value) : false;
    }

    // Under GDPR tags the request for users under the age of consent, otherwise for child-directed treatment
    public void applyConsent(SharedPreferences sharedPreferences, boolean hasLimitedAdTrackingEnabled, Bundle extras, RequestConfiguration.Builder requestConfigBuilder, AppServices appServices) {
        // Only the GDPR region goes through the settings-flag rules below; every other region,
        // CCPA included, uses the shorter rule in the else branch.
        ConsentRegion consentRegion = appServices.persistenceService.getNetworkMeta();
        Boolean tagForChild = null;
        if (consentRegion == ConsentRegion.GDPR) {
            // Flags are read from the settings entry stored under this instance's sourceTag.
            SettingsEntry settingsEntry = appServices.persistenceService.getFormat(sourceTag);
            boolean isIabVendor = readBooleanFlag(settingsEntry, "isIabVendor");
            boolean isAdvertisingAgeLimitPassed = readBooleanFlag(settingsEntry, "isAdvertisingAgeLimitPassed");
            boolean enabled = settingsEntry.enabled;
            boolean ageLimitNotPassed = !isAdvertisingAgeLimitPassed;
            boolean notIabVendor = !isIabVendor;
            boolean notLat = !hasLimitedAdTrackingEnabled;
            // notAtt is simply the negation of the entry's enabled flag; the later checks use
            // enabled and notAtt interchangeably.
            boolean notAtt = !enabled;
            boolean isSystemOptOut = readBooleanFlag(settingsEntry, "isSystemOptOut");
            // Only the presence of the TC string key is checked, never its value.
            boolean hasTcString = sharedPreferences.contains("IABTCF_TCString");
            // Each of these requireNonNull calls throws NullPointerException if no logger is
            // available; otherwise they have no effect on the chosen tag.
            Objects.requireNonNull(LoggerProvider.getLogger());
            // The first rule that matches decides the result, so a system opt-out yields true
            // whatever the other flags say.
            if (isSystemOptOut) {
                Objects.requireNonNull(LoggerProvider.getLogger());
                tagForChild = Boolean.TRUE;
            } else if (isIabVendor && !hasTcString) {
                Objects.requireNonNull(LoggerProvider.getLogger());
                tagForChild = Boolean.TRUE;
            } else if (ageLimitNotPassed && notAtt && notLat) {
                Objects.requireNonNull(LoggerProvider.getLogger());
                tagForChild = Boolean.TRUE;
            } else if (!ageLimitNotPassed || !hasLimitedAdTrackingEnabled) {
                if (isAdvertisingAgeLimitPassed && notAtt && notLat && notIabVendor) {
                    Objects.requireNonNull(LoggerProvider.getLogger());
                    tagForChild = Boolean.TRUE;
                } else if (isAdvertisingAgeLimitPassed && notAtt && notLat && isIabVendor) {
                    Objects.requireNonNull(LoggerProvider.getLogger());
                } else if (!isAdvertisingAgeLimitPassed || !notAtt || !hasLimitedAdTrackingEnabled) {
                    if (isAdvertisingAgeLimitPassed && enabled && notLat && notIabVendor) {
                        Objects.requireNonNull(LoggerProvider.getLogger());
                        tagForChild = Boolean.TRUE;
                    } else if (isAdvertisingAgeLimitPassed && enabled && notLat && isIabVendor) {
                        Objects.requireNonNull(LoggerProvider.getLogger());
                    } else if (isAdvertisingAgeLimitPassed && enabled && hasLimitedAdTrackingEnabled && notIabVendor) {
                        Objects.requireNonNull(LoggerProvider.getLogger());
                        tagForChild = Boolean.FALSE;
                    } else if (isAdvertisingAgeLimitPassed && enabled && hasLimitedAdTrackingEnabled && isIabVendor) {
                        Objects.requireNonNull(LoggerProvider.getLogger());
                    }
                }
            }
            Objects.requireNonNull(LoggerProvider.getLogger());
            // A null result leaves both the extras and the builder untouched, so the request
            // carries no under-age tag at all.
            if (tagForChild != null) {
                extras.putBoolean("tag_for_under_age_of_consent", tagForChild.booleanValue());
                // The extras are always written once a tag is chosen; the builder is optional and
                // is skipped when null.
                if (requestConfigBuilder != null) {
                    requestConfigBuilder.setTagForUnderAgeOfConsent(tagForChild.booleanValue() ? 1 : 0);
                }
            }
        } else {
            boolean containsKey = sharedPreferences.contains("IABUSPrivacy_String");
            Objects.requireNonNull(LoggerProvider.getLogger());
            // Example: a non-CCPA region with limited ad tracking off gives true, so
            // setTagForChildDirectedTreatment(1) is called. CCPA with the US privacy string
            // present leaves the tag unset.
            if (consentRegion != ConsentRegion.CCPA || !containsKey) {
                tagForChild = Boolean.valueOf(!hasLimitedAdTrackingEnabled);
            }
            if (tagForChild == null) {
                Objects.requireNonNull(LoggerProvider.getLogger());
            } else {
                Objects.requireNonNull(LoggerProvider.getLogger());
                if (requestConfigBuilder != null) {
                    requestConfigBuilder.setTagForChildDirectedTreatment(tagForChild.booleanValue() ? 1 : 0);
                }
            }
        }
    }
}

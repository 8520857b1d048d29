/*
 * Pushes privacy and targeting settings into the InMobi SDK, based on the app's legislation
 * service. buildCcpaPayload handles the CCPA case and returns a do_not_sell map. applyConsent sets
 * the age restriction, sends a GDPR consent JSON when GDPR applies, and records the IBA state in
 * the static ibaState. When the payload allows data sharing, it also passes age, age group and
 * gender from the format found by key. One instance is kept in a static field, so key is fixed by
 * the first getInstance call.
 */
package adapter.inmobi;

import com.inmobi.sdk.InMobiSdk;
import com.ixtenix.inventory.navidad.adapters.inmobi.payload.InmobiPayloadData;

import java.util.Collections;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import ad.adapters.IbaStatus;
import app.ads.model.AgeCheckState;
import ads.loading.PrivacyRegulation;
import app.inventory.SdkBridge;
import presentation.AppServices;

public final class InMobiConsentManager {

    public static InMobiConsentManager instance;
    /**
     * Holds the most recent ibaConsent passed to applyConsent; it stays IBA_NOT_SET until the
     * first call.
     */
    public static IbaStatus ibaState = IbaStatus.IBA_NOT_SET;
    public final String key;


    public InMobiConsentManager(String ps) {
        key = ps;
    }

    public static Map buildCcpaPayload(AppServices sa, boolean opt_out) {
        if (sa.legislationService.getConsent() == PrivacyRegulation.CCPA) {

            InMobiSdk.setIsAgeRestricted(sa.legislationService.getPrivacy() != AgeCheckState.PASSED);
            // When opt_out is true the map holds "0", otherwise "1". Under any other regulation
            // the method returns null and changes nothing in the SDK.
            return Collections.singletonMap("do_not_sell", opt_out ? "0" : "1");
        } else {
            return null;
        }
    }

    /**
     * Once an instance exists, the ps given to later calls is ignored.
     */
    public static InMobiConsentManager getInstance(String ps) {
        if (instance == null) {
            instance = new InMobiConsentManager(ps);
        }
        return instance;
    }

    public void applyConsent(AppServices sa, boolean ibaConsent, String ps, InmobiPayloadData dn) {

        PrivacyRegulation consentType = sa.legislationService.getConsent();
        SdkBridge ia = sa.legislationService;
        boolean consentAvailable = ia.findPlacement(ps).enabled;

        // This default comes from ibaConsent; under GDPR it is replaced just below by the
        // age-check result.
        InMobiSdk.setIsAgeRestricted(!ibaConsent);

        JSONObject obj = null;

        // The consent JSON is built only for GDPR, so updateGDPRConsent is skipped for every other
        // regulation.
        if (PrivacyRegulation.GDPR.equals(consentType)) {

            InMobiSdk.setIsAgeRestricted(ia.getPrivacy() != AgeCheckState.PASSED);
            obj = new JSONObject();

            try {
                obj.put("gdpr", "1");
                obj.put("gdpr_consent_available", consentAvailable);
            } catch (JSONException e) {
            }
        }

        if (obj != null) {
            InMobiSdk.updateGDPRConsent(obj);
        }


        ibaState = ibaConsent ? IbaStatus.IBA_SET_TO_TRUE : IbaStatus.IBA_SET_TO_FALSE;
        boolean dataSharingAllowed = dn.isDataSharingAllowed();


        if (dataSharingAllowed) {
            InMobiSdk.AgeGroup ageGroup = null;


            String age = ia.findFormat(key).age;
            if (age != null) {
                // parseInt throws NumberFormatException on a non-numeric age, and nothing here
                // catches it. For example, "27" calls setAge(27) and picks BETWEEN_25_AND_29,
                // because 27 is above 24 and at most 29.
                int years = Integer.parseInt(age);
                InMobiSdk.setAge(years);
                if (years < 18) {
                    ageGroup = InMobiSdk.AgeGroup.BELOW_18;
                } else if (years <= 24) {
                    ageGroup = InMobiSdk.AgeGroup.BETWEEN_18_AND_24;
                } else if (years <= 29) {
                    ageGroup = InMobiSdk.AgeGroup.BETWEEN_25_AND_29;
                } else if (years <= 34) {
                    ageGroup = InMobiSdk.AgeGroup.BETWEEN_30_AND_34;
                } else if (years <= 44) {
                    ageGroup = InMobiSdk.AgeGroup.BETWEEN_35_AND_44;
                } else if (years <= 54) {
                    ageGroup = InMobiSdk.AgeGroup.BETWEEN_45_AND_54;
                } else if (years <= 65) {
                    ageGroup = InMobiSdk.AgeGroup.BETWEEN_55_AND_65;
                } else {
                    ageGroup = InMobiSdk.AgeGroup.ABOVE_65;
                }
            }

            if (ageGroup != null) {
                InMobiSdk.setAgeGroup(ageGroup);
            }


            // Only "m" and "f" set a gender; any other value, including null, leaves the SDK
            // gender as it was.
            String gender = ia.findFormat(key).gender;
            InMobiSdk.Gender iaGender = null;

            if ("m".equals(gender)) {
                iaGender = InMobiSdk.Gender.MALE;
            } else if ("f".equals(gender)) {
                iaGender = InMobiSdk.Gender.FEMALE;
            }
            if (iaGender != null) {
                InMobiSdk.setGender(iaGender);
            }

        }
    }
}

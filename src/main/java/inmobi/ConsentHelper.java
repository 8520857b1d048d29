/*
 * Carries consent state into the InMobi SDK. applyConsent must run first: it pushes GDPR data and
 * age restriction into the SDK, records the IBA status and remembers the services, then optionally
 * pushes age and gender. getRequestPayload and buildCcpaParams then turn that state into CCPA
 * request extras. The IBA status is static, so every instance shares it.
 */
package inmobi;

import ad.adapters.IbaStatus;
import app.ads.model.AgeCheckState;
import app.ads.model.ConsentRegion;
import app.ads.overlay.AppServices;
import com.inmobi.sdk.InMobiSdk;
import com.ixtenix.inventory.navidad.adapters.inmobi.payload.InmobiPayloadData;

import java.util.Collections;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConsentHelper {

    /**
     * Process-wide instance that getInstance creates lazily.
     */
    public static ConsentHelper instance;

    public final String consentKey;

    /**
     * Static, so it holds the consent of the most recent applyConsent on any instance; it stays
     * IBA_NOT_SET until the first call.
     */
    public static IbaStatus ibaStatus = IbaStatus.IBA_NOT_SET;

    // The services and consent of the last applyConsent, which getRequestPayload reads.
    private AppServices appliedServices;

    public ConsentHelper(String consentKey) {
        this.consentKey = consentKey;
    }

    /**
     * Not synchronized. The conf argument is used only on the first call; later calls return the
     * existing instance and ignore their argument.
     */
    public static ConsentHelper getInstance(String conf) {
        if (instance == null) {
            instance = new ConsentHelper(conf);
        }
        return instance;
    }

    public IbaStatus getIbaStatus() {
        return ibaStatus;
    }

    /**
     * The extras of an ad request (the interstitial and banner adapters set them on theirs): the
     * CCPA parameters of the consent last applied, null outside CCPA or before any consent was
     * applied.
     */
    public Map<String, String> getRequestPayload(String network, InmobiPayloadData payload) {
        // The network and payload arguments are not read. The consent flag comes from the static
        // status, so a consent applied through another instance also counts.
        return appliedServices == null ? null
                : buildCcpaParams(appliedServices, ibaStatus == IbaStatus.IBA_SET_TO_TRUE);
    }

    /**
     * Returns extras only for the CCPA region, and it also updates the SDK age restriction as a
     * side effect. For example, consented true gives do_not_sell "0" and false gives "1"; any
     * other region gives null.
     */
    public Map<String, String> buildCcpaParams(AppServices appServices, boolean consented) {
        final ConsentRegion consentRegion = appServices.persistenceService.getNetworkMeta();
        if (consentRegion == ConsentRegion.CCPA) {
            InMobiSdk.setIsAgeRestricted(appServices.persistenceService.getCreativeMeta()
                    != AgeCheckState.PASSED);
            return Collections.singletonMap("do_not_sell", (consented) ? "0" : "1");
        }
        return null;
    }

    public void applyConsent(AppServices appServices, boolean consented, String consentString,
                             InmobiPayloadData payload) {
        final ConsentRegion consentRegion = appServices.persistenceService.getNetworkMeta();

        final boolean gdprConsentAvailable =
                appServices.persistenceService.getFormat(consentString).enabled;

        // This default comes from consent, but the GDPR branch below overrides it with the
        // age-check state.
        InMobiSdk.setIsAgeRestricted(!consented);

        JSONObject consentObject = null;
        // Outside GDPR the consent object stays null, so updateGDPRConsent below is skipped.
        if (ConsentRegion.GDPR.equals(consentRegion)) {

            InMobiSdk.setIsAgeRestricted(
                    appServices.persistenceService.getCreativeMeta() != AgeCheckState.PASSED);

            consentObject = new JSONObject();
            try {
                consentObject.put("gdpr", "1");
                consentObject.put("gdpr_consent_available", gdprConsentAvailable);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (consentObject != null) {
            InMobiSdk.updateGDPRConsent(consentObject);
        }

        // Recorded only after the SDK update, so getRequestPayload reflects this call from here
        // on.
        ibaStatus = consented ? IbaStatus.IBA_SET_TO_TRUE : IbaStatus.IBA_SET_TO_FALSE;
        appliedServices = appServices;

        // update gender/age info if allowed
        if (payload.isDataSharingAllowed()) {

            // Integer.parseInt throws NumberFormatException on a non-numeric age, which aborts the
            // rest of this method, gender included.
            String strAge = appServices.persistenceService.getFormatMeta(consentKey).age;
            InMobiSdk.AgeGroup ageGroup = null;
            if (strAge != null) {
                int age = Integer.parseInt(strAge);
                InMobiSdk.setAge(age);
                // Bounds are inclusive upward. For example, 24 maps to 18-24, 25 to 25-29, 65 to
                // 55-65 and 66 to above 65; negative ages fall into below 18.
                if (18 > age) {
                    ageGroup = InMobiSdk.AgeGroup.BELOW_18;
                } else if (age <= 24) {
                    ageGroup = InMobiSdk.AgeGroup.BETWEEN_18_AND_24;
                } else if (age <= 29) {
                    ageGroup = InMobiSdk.AgeGroup.BETWEEN_25_AND_29;
                } else if (age <= 34) {
                    ageGroup = InMobiSdk.AgeGroup.BETWEEN_30_AND_34;
                } else if (age <= 44) {
                    ageGroup = InMobiSdk.AgeGroup.BETWEEN_35_AND_44;
                } else if (age <= 54) {
                    ageGroup = InMobiSdk.AgeGroup.BETWEEN_45_AND_54;
                } else if (age <= 65) {
                    ageGroup = InMobiSdk.AgeGroup.BETWEEN_55_AND_65;
                } else {
                    ageGroup = InMobiSdk.AgeGroup.ABOVE_65;
                }
            }
            if (ageGroup != null) {
                InMobiSdk.setAgeGroup(ageGroup);
            }

            // The gender code is read from the name field. Only "m" and "f" are mapped; any other
            // value leaves the SDK gender unset.
            String strGender = appServices.persistenceService.getFormatMeta(consentKey).name;
            InMobiSdk.Gender gender = null;
            if (strGender != null) {
                if (strGender.equals("m")) {
                    gender = InMobiSdk.Gender.MALE;
                } else if (strGender.equals("f")) {
                    gender = InMobiSdk.Gender.FEMALE;
                }
            }
            if (gender != null) {
                InMobiSdk.setGender(gender);
            }
        }
    }

}

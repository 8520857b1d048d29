/*
 * Holds privacy values set on the SDK and copies them into the User protobuf. For GDPR
 * applicability and the consent string, this object's field wins. When that field is null, the
 * value falls back to the result held by CallbackTarget's shared instance.
 */
package io.bidmachine;

import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.bidmachine.protobuf.sdk.User;
import privacy.PrivacyProvider;
import utils.AndroidUtils;

import java.util.List;

public final class UserPrivacyInfo implements PrivacyProvider {

    @Nullable
    public String ccpaString;
    @Nullable
    public String consentString;
    @Nullable
    public Boolean coppa;
    @Nullable
    public Boolean gdprApplies;
    @Nullable
    public Boolean gdprConsent;

    @Nullable
    public String gppString;
    @Nullable
    public List<Integer> gppSids;

    /**
     * When gdprApplies is null, the result's tcfGdprApplies is used, then its gdprConsent. If all
     * three are null, GDPR is treated as not applicable.
     */
    public boolean isGdprApplicable() {
        CallbackTarget callbackTarget = CallbackTarget.getInstance();
        Boolean gdprApplies = this.gdprApplies;
        BaseResult result = callbackTarget.result;
        Boolean tcfGdprApplies = result.tcfGdprApplies;
        Boolean resultGdprConsent = result.gdprConsent;
        Handler mainHandler = AndroidUtils.mainHandler;
        if (gdprApplies == null) {
            gdprApplies = tcfGdprApplies != null ? tcfGdprApplies : resultGdprConsent;
        }
        return gdprApplies != null && gdprApplies;
    }

    /**
     * Consent is required only when GDPR applies, gdprConsent is not true, and no non-empty string
     * is found in this field, then the result's TCF consent, then its plain consent. Example:
     * gdprApplies true, gdprConsent false and no strings anywhere gives true.
     */
    public boolean isConsentRequired() {
        if (!isGdprApplicable()) {
            return false;
        }
        if (gdprConsent != null && gdprConsent) {
            return false;
        }

        CallbackTarget callbackTarget = CallbackTarget.getInstance();
        String consent = consentString;
        BaseResult result = callbackTarget.result;
        String tcfConsent = result.tcfConsent;
        String resultConsent = result.consent;
        Handler mainHandler = AndroidUtils.mainHandler;
        if (consent == null) {
            consent = tcfConsent != null ? tcfConsent : resultConsent;
        }
        return TextUtils.isEmpty(consent);
    }

    public boolean isCoppa() {
        return coppa != null && coppa;
    }

    public void fillUser(@NonNull User.Builder userBuilder) {
        // Coppa
        userBuilder.setCoppa(isCoppa());

        // Gdpr
        userBuilder.setGdpr(isGdprApplicable());

        CallbackTarget callbackTarget = CallbackTarget.getInstance();
        // Consent
        String consent = consentString;
        BaseResult result = callbackTarget.result;
        String tcfConsent = result.tcfConsent;
        String resultConsent = result.consent;
        Handler mainHandler = AndroidUtils.mainHandler;
        if (consent == null) {
            consent = tcfConsent != null ? tcfConsent : resultConsent;
        }

        // Without a consent string, the boolean gdprConsent is sent instead, as "1" when true and
        // "0" when false or null.
        if (TextUtils.isEmpty(consent)) {
            consent = gdprConsent != null && gdprConsent
                    ? "1"
                    : "0";
        }
        userBuilder.setConsent(consent);

        // CCPA
        String ccpa = AndroidUtils.choose(this.ccpaString, CallbackTarget.getInstance().result.ccpaString);
        // CCPA, GPP and the GPP section ids are set only when the chosen value is non-empty;
        // otherwise the builder's own defaults stay.
        if (!TextUtils.isEmpty(ccpa)) {
            userBuilder.setCcpa(ccpa);
        }

        // Gpp
        String gpp = AndroidUtils.choose(this.gppString, CallbackTarget.getInstance().result.gppString);
        if (!TextUtils.isEmpty(gpp)) {
            userBuilder.setGpp(gpp);
        }

        // GppSids
        List<Integer> gppSids = AndroidUtils.choose(this.gppSids, CallbackTarget.getInstance().result.gppSids);
        if (!AndroidUtils.isEmptyList(gppSids)) {
            userBuilder.addAllGppSid(gppSids);
        }
    }
}

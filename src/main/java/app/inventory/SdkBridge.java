package app.inventory;

import ads.loading.ConfigSnapshot;
import app.ads.model.AgeCheckState;
import ads.loading.PrivacyRegulation;
import ads.loading.StatusInfo;

/**
 * getConsent returns the PrivacyRegulation and getPrivacy returns the AgeCheckState. findPlacement
 * takes a format, and findFormat takes a placement.
 */
public interface SdkBridge {

    boolean isEnabled();

    boolean isAllowed(String config);

    /** Whether the advertising id may be sent to ad networks. */
    boolean isAdvertisingIdAllowed();

    PrivacyRegulation getConsent();

    AgeCheckState getPrivacy();

    ConfigSnapshot findPlacement(String format);

    StatusInfo findFormat(String placement);
}

package com.ixtenix.engine.countrymanager;

/**
 * The user's country override, as the engine reads and sets it (Kotlin callers see
 * userCountryCodeOverride as a property).
 */
public interface CountryManagerBinding {
    String getUserCountryCodeOverride();

    void setUserCountryCodeOverride(String countryCode);

    boolean mustShowCountryCodeOverride();
}

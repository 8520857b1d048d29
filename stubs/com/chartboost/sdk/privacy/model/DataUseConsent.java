// Stand-in for the Chartboost ad SDK's data-use consent (the SDK is not served by a registry): a
// privacy standard and its value.
package com.chartboost.sdk.privacy.model;

public abstract class DataUseConsent {
    protected DataUseConsent(String privacyStandard, Object consent) {
    }
}

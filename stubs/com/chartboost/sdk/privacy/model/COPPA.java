// Stand-in for the Chartboost ad SDK's COPPA flag (the SDK is not served by a registry).
package com.chartboost.sdk.privacy.model;

public class COPPA extends DataUseConsent {
    public COPPA(boolean isChildDirected) {
        super("coppa", isChildDirected);
    }
}

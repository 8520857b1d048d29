// Stand-in for the Pangle ad SDK's settings (the SDK is not served by a registry): the
// personalised-ads consent, kept as given.
package com.bytedance.sdk.openadsdk.api.init;

public class PAGConfig {
    private static volatile int paConsent;

    public static void setPAConsent(int consent) {
        paConsent = consent;
    }

    public static int getPAConsent() {
        return paConsent;
    }
}

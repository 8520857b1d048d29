// Stand-in for the Pangle ad SDK's settings (the SDK is not served by a registry): the
// personalised-ads and GDPR consents, kept as given, and the app id an init is built with.
package com.bytedance.sdk.openadsdk.api.init;

public class PAGConfig {
    private static volatile int paConsent;
    private static volatile int gdprConsent = -1;

    private final String appId;

    private PAGConfig(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public static void setPAConsent(int consent) {
        paConsent = consent;
    }

    public static int getPAConsent() {
        return paConsent;
    }

    public static void setGDPRConsent(int consent) {
        gdprConsent = consent;
    }

    public static int getGDPRConsent() {
        return gdprConsent;
    }

    public static class Builder {
        private String appId;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public PAGConfig build() {
            return new PAGConfig(appId);
        }
    }
}

// Stand-in for the AppLovin ad SDK's entry point (the SDK is not served by a registry): one SDK
// instance for the process, whichever way it is looked up. initialize completes at once and tells
// its listener. noFill (set only by a test's own call) makes each ad load end in no fill.
package com.applovin.sdk;

import android.content.Context;

public final class AppLovinSdk {
    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    public static boolean noFill;

    private static AppLovinSdk instance;

    private final AppLovinAdService adService = new AppLovinAdService();
    private volatile boolean initialized;

    private AppLovinSdk() {
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }

    public static AppLovinSdk getInstance(String sdkKey, AppLovinSdkSettings settings, Context context) {
        return getInstance(context);
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void initialize(AppLovinSdkInitializationConfiguration configuration, SdkInitializationListener listener) {
        initialized = true;
        if (listener != null) {
            listener.onSdkInitialized(new AppLovinSdkConfiguration());
        }
    }

    public AppLovinAdService getAdService() {
        return adService;
    }
}

// Stand-in for the AppLovin ad SDK's settings (the SDK is not served by a registry); no setting is
// read.
package com.applovin.sdk;

import android.content.Context;

public final class AppLovinSdkSettings {
    public AppLovinSdkSettings(Context context) {
    }
}

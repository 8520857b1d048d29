// Stand-in for the ironSource SDK's loggers (the SDK is not served by a registry): each writes to
// the Android log under its own tag.
package com.ironsource.mediationsdk.logger;

import android.util.Log;

public enum IronLog {
    API,
    CALLBACK,
    ADAPTER_API,
    ADAPTER_CALLBACK,
    NETWORK,
    INTERNAL,
    NATIVE,
    EVENT;

    public void verbose(String message) {
        Log.v("ironSource " + name(), message);
    }
}

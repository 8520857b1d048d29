// Stand-in for the Unity Ads SDK's metadata (the SDK is not served by a registry): values are set
// under keys and committed to an SDK that is not there, so they are dropped.
package com.unity3d.ads.metadata;

import android.content.Context;

public class MetaData {
    public MetaData(Context context) {
    }

    public boolean set(String key, Object value) {
        return true;
    }

    public void commit() {
    }
}

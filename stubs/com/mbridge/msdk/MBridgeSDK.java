// Stand-in for the Mintegral (MBridge) ad SDK's entry point (the SDK is not served by a registry). The
// configuration map holds the app id and key; initAsync completes at once and tells its listener;
// the privacy settings are taken and dropped. Its handlers' ads load and show through MBStandInAd,
// in the application context the SDK is started with.
package com.mbridge.msdk;

import android.content.Context;
import com.mbridge.msdk.out.SDKInitStatusListener;
import java.util.HashMap;
import java.util.Map;

public class MBridgeSDK {
    static volatile Context context;

    public Map<String, String> getMBConfigurationMap(String appId, String appKey) {
        Map<String, String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("appKey", appKey);
        return map;
    }

    public void initAsync(Map<String, String> configuration, Context context, SDKInitStatusListener listener) {
        MBridgeSDK.context = context.getApplicationContext();
        if (listener != null) {
            listener.onInitSuccess();
        }
    }

    public void init(Map<String, ?> properties, Context context) {
        MBridgeSDK.context = context.getApplicationContext();
    }

    public void setUserPrivateInfoType(Context context, String key, int status) {
    }

    public void setConsentStatus(Context context, int status) {
    }

    public void setDoNotTrackStatus(boolean doNotTrack) {
    }
}

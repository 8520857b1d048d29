// Stand-in for the Mintegral (MBridge) ad SDK's native ad handler (the SDK is not served by a
// registry): a load with a unit id fills, on the main thread once the SDK is started (MBStandInAd),
// with one plain campaign (the network's name, a line of text, "Open"; no icon); without one it
// ends in the listener's onAdLoadError.
package com.mbridge.msdk.out;

import android.content.Context;
import android.view.View;

import com.mbridge.msdk.MBStandInAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MBNativeHandler {
    private final Map<String, Object> properties;
    private final List<NativeListener.Template> templates = new ArrayList<>();
    private NativeListener.NativeAdListener listener;

    public MBNativeHandler(Map<String, Object> properties, Context context) {
        this.properties = properties;
    }

    public static Map<String, Object> getNativeProperties(String placementId, String unitId) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("placement_id", placementId);
        properties.put("unit_id", unitId);
        return properties;
    }

    public void addTemplate(NativeListener.Template template) {
        templates.add(template);
    }

    public void setAdListener(NativeListener.NativeAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        NativeListener.NativeAdListener target = listener;
        MBStandInAd.load((String) properties.get("unit_id"), new MBStandInAd.Fill() {
            @Override
            public void loaded() {
                if (target != null) {
                    target.onAdLoaded(Collections.singletonList(new Campaign("Mintegral ad", "A plain ad.", "Open")), 0);
                }
            }

            @Override
            public void failed(String message) {
                if (target != null) {
                    target.onAdLoadError(message);
                }
            }
        });
    }

    public void registerView(View view, Campaign campaign) {
    }

    public void clearVideoCache() {
    }

    public void clearCacheByUnitid(String unitId) {
    }

    public void release() {
        listener = null;
    }
}

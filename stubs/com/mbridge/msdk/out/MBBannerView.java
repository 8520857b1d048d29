// Stand-in for the Mintegral (MBridge) ad SDK's banner view (the SDK is not served by a registry). It shows
// nothing: every load ends in the listener's onLoadFailed on the main thread.
package com.mbridge.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class MBBannerView extends FrameLayout {
    private BannerAdListener listener;

    public MBBannerView(Context context) {
        super(context);
    }

    public void init(BannerSize size, String placementId, String unitId) {
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        loadFromBid(null);
    }

    public void loadFromBid(String token) {
        BannerAdListener target = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (target != null) {
                target.onLoadFailed(new MBridgeIds(), "no fill");
            }
        });
    }

    public void release() {
        listener = null;
    }
}

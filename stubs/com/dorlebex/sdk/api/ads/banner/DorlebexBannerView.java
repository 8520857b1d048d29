// Stand-in for the renamed ad SDK that the app calls Dorlebex: the banner view (not served by a registry). It
// shows nothing: a load ends in the listener's onAdFailedToLoad on the main thread.
package com.dorlebex.sdk.api.ads.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import com.dorlebex.sdk.api.general.DorlebexError;

public class DorlebexBannerView extends FrameLayout {
    public enum Position {
        TOP_CENTER,
        BOTTOM_CENTER
    }

    private BannerAdCallback listener;

    public DorlebexBannerView(Context context) {
        super(context);
    }

    public void setBannerPosition(Position position) {
    }

    public void setLayoutWithoutShowing() {
    }

    public void setDorlebexBannerListener(BannerAdCallback listener) {
        this.listener = listener;
    }

    public void load() {
        BannerAdCallback target = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (target != null) {
                target.onAdFailedToLoad(new DorlebexError(-1, "No fill."));
            }
        });
    }

    public void show() {
    }

    public void destroy() {
        listener = null;
    }
}

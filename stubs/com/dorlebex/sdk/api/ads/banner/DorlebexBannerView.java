// Stand-in for the renamed ad SDK that the app calls Dorlebex: the banner view (not served by a registry). A
// load fills it with a plain ad (one coloured view) and tells the listener on the main thread; a show tells
// of the show and the impression.
package com.dorlebex.sdk.api.ads.banner;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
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
                View creative = new View(getContext());
                creative.setBackgroundColor(Color.GRAY);
                float density = getResources().getDisplayMetrics().density;
                addView(creative, new LayoutParams((int) (320 * density), (int) (50 * density)));
                target.onAdLoaded();
            }
        });
    }

    public void show() {
        BannerAdCallback target = listener;
        if (target == null) {
            return;
        }
        if (getChildCount() == 0) {
            target.onAdFailedToShow(new DorlebexError(-1, "No ad loaded."));
            return;
        }
        target.onAdShown();
        target.onAdImpression();
    }

    public void destroy() {
        listener = null;
    }
}

// Stand-in for the Chartboost ad SDK's banner view (the SDK is not served by a registry): it caches a
// plain ad (one coloured view of the banner's size) and shows it (see PlainAd).
package com.chartboost.sdk.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.chartboost.sdk.callbacks.BannerCallback;

public class Banner extends FrameLayout {
    public enum BannerSize {
        STANDARD(320, 50),
        MEDIUM(300, 250),
        LEADERBOARD(728, 90);

        final int width;
        final int height;

        BannerSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    private final BannerCallback callback;
    private final BannerSize size;
    private final PlainAd ad = new PlainAd();

    public Banner(Context context, String location, BannerSize size, BannerCallback callback) {
        super(context);
        this.size = size;
        this.callback = callback;
    }

    public void cache() {
        ad.cache(this, callback);
    }

    public boolean isCached() {
        return ad.isCached();
    }

    public void show() {
        if (ad.isCached()) {
            float density = getResources().getDisplayMetrics().density;
            View creative = new View(getContext());
            creative.setBackgroundColor(Color.GRAY);
            addView(creative, new LayoutParams((int) (size.width * density), (int) (size.height * density)));
        }
        ad.show(this, callback);
    }

    public void detach() {
        removeAllViews();
    }
}

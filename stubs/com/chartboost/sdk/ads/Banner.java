// Stand-in for the Chartboost ad SDK's banner view (the SDK is not served by a registry). It never
// caches an ad (see NoFill).
package com.chartboost.sdk.ads;

import android.content.Context;
import android.widget.FrameLayout;
import com.chartboost.sdk.callbacks.BannerCallback;

public class Banner extends FrameLayout {
    public enum BannerSize {
        STANDARD,
        MEDIUM,
        LEADERBOARD
    }

    private final String location;
    private final BannerCallback callback;

    public Banner(Context context, String location, BannerSize size, BannerCallback callback) {
        super(context);
        this.location = location;
        this.callback = callback;
    }

    public void cache() {
        NoFill.cache(this, location, callback);
    }

    public boolean isCached() {
        return false;
    }

    public void show() {
        NoFill.show(this, callback);
    }
}

// Stand-in for the myTarget ad SDK's rewarded ad (the SDK is not served by a registry). A load
// holds a plain ad and tells the listener's onLoad on the main thread (onNoAd where a test's own
// call set MyTargetManager.noFill); show puts the plain ad on the screen (adstandin.PlainAd) and
// tells the listener the display, a tap as a click, and the user leaving it as the reward and the
// dismissal.
package com.my.target.ads;

import adstandin.PlainAd;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.my.target.common.MyTargetManager;
import kotlin.Unit;

public class RewardedAd {
    public interface RewardedAdListener {
        void onLoad(RewardedAd ad);

        void onNoAd(String reason, RewardedAd ad);

        void onClick(RewardedAd ad);

        void onDisplay(RewardedAd ad);

        void onReward(Reward reward, RewardedAd ad);

        void onDismiss(RewardedAd ad);
    }

    private final Context context;
    private RewardedAdListener listener;
    private boolean loaded;

    public RewardedAd(int slotId, Context context) {
        this.context = context;
    }

    public void setListener(RewardedAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        boolean fill = !MyTargetManager.noFill;
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = fill;
            if (listener == null) return;
            if (fill) listener.onLoad(this);
            else listener.onNoAd("No ad", this);
        });
    }

    public void show() {
        if (!loaded || listener == null) return;
        loaded = false;
        PlainAd.showFullScreen(context, "myTarget",
                () -> { listener.onDisplay(this); return Unit.INSTANCE; },
                () -> { listener.onClick(this); return Unit.INSTANCE; },
                () -> { listener.onReward(new Reward("default"), this); listener.onDismiss(this); return Unit.INSTANCE; });
    }

    public void destroy() {
        loaded = false;
        listener = null;
    }
}

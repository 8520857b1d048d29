// Stand-in for the myTarget ad SDK's banner view (the SDK is not served by a registry). A load puts
// the plain banner (adstandin.PlainAd) in the view and tells the listener's onLoad on the main
// thread (onNoAd where a test's own call set MyTargetManager.noFill); a tap on it is a click.
package com.my.target.ads;

import adstandin.PlainAd;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import com.my.target.common.MyTargetManager;
import kotlin.Unit;

public class MyTargetView extends FrameLayout {
    public interface MyTargetViewListener {
        void onLoad(MyTargetView view);

        void onNoAd(String reason, MyTargetView view);

        void onShow(MyTargetView view);

        void onClick(MyTargetView view);
    }

    private MyTargetViewListener listener;

    public MyTargetView(Context context) {
        super(context);
    }

    public void setSlotId(int slotId) {
    }

    public void setListener(MyTargetViewListener listener) {
        this.listener = listener;
    }

    public void load() {
        boolean fill = !MyTargetManager.noFill;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (!fill) {
                listener.onNoAd("No ad", this);
                return;
            }
            removeAllViews();
            addView(PlainAd.view(getContext(), "myTarget", () -> {
                if (listener != null) listener.onClick(this);
                return Unit.INSTANCE;
            }));
            listener.onLoad(this);
        });
    }

    public void destroy() {
        removeAllViews();
        listener = null;
    }
}

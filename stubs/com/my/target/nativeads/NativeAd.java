// Stand-in for the myTarget ad SDK's native ad (the SDK is not served by a registry). A load holds
// a plain ad and tells the listener's onLoad on the main thread (onNoAd where a test's own call set
// MyTargetManager.noFill); registerView binds it to the app's view: the listener hears the show,
// and a tap on the view is a click.
package com.my.target.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import com.my.target.common.MyTargetManager;

public class NativeAd {
    public interface NativeAdListener {
        void onLoad(NativeAd ad);

        void onNoAd(String reason, NativeAd ad);

        void onShow(NativeAd ad);

        void onClick(NativeAd ad);
    }

    private NativeAdListener listener;
    private boolean loaded;
    private View registered;

    public NativeAd(int slotId, Context context) {
    }

    public void setListener(NativeAdListener listener) {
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

    public void registerView(View view) {
        if (!loaded || listener == null) return;
        registered = view;
        view.setOnClickListener(v -> {
            if (listener != null) listener.onClick(this);
        });
        listener.onShow(this);
    }

    public void unregisterView() {
        if (registered != null) registered.setOnClickListener(null);
        registered = null;
    }
}

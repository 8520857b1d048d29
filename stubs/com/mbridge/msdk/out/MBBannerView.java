// Stand-in for the Mintegral (MBridge) ad SDK's banner view (the SDK is not served by a registry):
// a load (by unit, or from a bid's token) fills through MBStandInAd and the view then holds the
// plain ad (stubs/adstandin), telling onLoadSuccessed, onLogImpression once it is in a window and
// onClick for a tap; else onLoadFailed.
package com.mbridge.msdk.out;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.mbridge.msdk.MBStandInAd;

import adstandin.PlainAd;
import kotlin.Unit;

public class MBBannerView extends FrameLayout {
    private BannerAdListener listener;
    private String unitId;
    private boolean impressionLogged;

    public MBBannerView(Context context) {
        super(context);
    }

    public void init(BannerSize size, String placementId, String unitId) {
        this.unitId = unitId;
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        loadFromBid(unitId);
    }

    public void loadFromBid(String token) {
        MBStandInAd.load(token, new MBStandInAd.Fill() {
            public void loaded() {
                removeAllViews();
                addView(PlainAd.view(getContext(), "Mintegral", () -> {
                    if (listener != null) listener.onClick(new MBridgeIds());
                    return Unit.INSTANCE;
                }));
                if (listener != null) listener.onLoadSuccessed(new MBridgeIds());
            }

            public void failed(String message) {
                if (listener != null) listener.onLoadFailed(new MBridgeIds(), message);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getChildCount() > 0 && !impressionLogged && listener != null) {
            impressionLogged = true;
            listener.onLogImpression(new MBridgeIds());
        }
    }

    public void release() {
        listener = null;
        removeAllViews();
    }
}

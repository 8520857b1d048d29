// Stand-in for the AppLovin ad SDK's interstitial (the SDK is not served by a registry): create
// gives a dialog whose showAndRender puts the plain ad on the screen (adstandin.PlainAd) and tells
// the listeners the display, a tap as a click and the user leaving it as the hide.
package com.applovin.adview;

import adstandin.PlainAd;
import android.content.Context;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import kotlin.Unit;

public final class AppLovinInterstitialAd {
    private AppLovinInterstitialAd() {
    }

    public static AppLovinInterstitialAdDialog create(AppLovinSdk sdk, Context context) {
        return new Dialog(context);
    }

    private static final class Dialog implements AppLovinInterstitialAdDialog {
        private final Context context;
        private AppLovinAdDisplayListener displayListener;
        private AppLovinAdClickListener clickListener;

        Dialog(Context context) {
            this.context = context;
        }

        @Override
        public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
            displayListener = listener;
        }

        @Override
        public void setAdClickListener(AppLovinAdClickListener listener) {
            clickListener = listener;
        }

        @Override
        public void setAdLoadListener(AppLovinAdLoadListener listener) {
        }

        @Override
        public void setAdVideoPlaybackListener(AppLovinAdVideoPlaybackListener listener) {
        }

        @Override
        public void showAndRender(AppLovinAd ad) {
            PlainAd.showFullScreen(context, "AppLovin",
                    () -> { if (displayListener != null) displayListener.adDisplayed(ad); return Unit.INSTANCE; },
                    () -> { if (clickListener != null) clickListener.adClicked(ad); return Unit.INSTANCE; },
                    () -> { if (displayListener != null) displayListener.adHidden(ad); return Unit.INSTANCE; });
        }
    }
}

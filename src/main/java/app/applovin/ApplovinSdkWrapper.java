/*
 * Keeps one lazily created instance plus thin helpers over the AppLovin SDK. Each helper first
 * gets an SDK through AppLovinSdk.getInstance with the given key and the activity's application
 * context. It then either asks the ad service for the next interstitial or shows an already loaded
 * ad in a new dialog with the listeners it was given.
 */
package app.applovin;

import android.app.Activity;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkSettings;

import ads.admob2.ActivityLifecycleListener;

public class ApplovinSdkWrapper extends ActivityLifecycleListener {
    public static ApplovinSdkWrapper instance;

    /**
     * Creates the instance on the first call and returns that same instance on later calls.
     */
    public static ApplovinSdkWrapper getInstance() {
        if (instance == null) {
            instance = new ApplovinSdkWrapper();
        }
        return instance;
    }

    public final AppLovinSdk createSdk(Activity activity, String sdkKey) {
        // The activity's application context is used both for the SDK settings and for the SDK
        // lookup.
        return AppLovinSdk.getInstance(sdkKey, new AppLovinSdkSettings(activity.getApplicationContext()), activity.getApplicationContext());
    }

    public void loadInterstitial(Activity activity, String sdkKey, String placementId, AppLovinAdLoadListener appLovinAdLoadListener) {
        AppLovinSdk sdk = createSdk(activity, sdkKey);
        // A null or blank placement loads a generic interstitial-sized ad; anything else is
        // treated as a zone id. Example: "  " trims to empty and takes the generic branch.
        if (placementId == null || placementId.trim().isEmpty()) {
            sdk.getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, appLovinAdLoadListener);
        } else {
            sdk.getAdService().loadNextAdForZoneId(placementId, appLovinAdLoadListener);
        }
    }

    public boolean showInterstitial(Activity activity, AppLovinAd ad2, String sdkKey, AppLovinAdDisplayListener displayListener, AppLovinAdLoadListener loadListener, AppLovinAdClickListener clickListener, AppLovinAdVideoPlaybackListener videoPlaybackListener) {
        // Returns false only for a null ad. Otherwise it returns true once showAndRender has been
        // called, which does not confirm that the ad was displayed.
        if (ad2 == null) {
            return false;
        }
        AppLovinInterstitialAdDialog interstitialAd = AppLovinInterstitialAd.create(createSdk(activity, sdkKey), activity.getApplicationContext());
        // All four listeners are attached before showAndRender, so callbacks from the showing
        // reach the adapter.
        interstitialAd.setAdDisplayListener(displayListener);
        interstitialAd.setAdClickListener(clickListener);
        interstitialAd.setAdLoadListener(loadListener);
        interstitialAd.setAdVideoPlaybackListener(videoPlaybackListener);
        interstitialAd.showAndRender(ad2);
        return true;
    }
}

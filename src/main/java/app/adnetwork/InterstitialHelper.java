/*
 * Static AppLovin calls shared by the interstitial adapters. loadAd requests the next ad for a
 * zone, or the default interstitial size, and showAd builds a dialog wired to the caller's
 * listeners and shows a given ad. A lazily created singleton is also kept, although both calls are
 * static.
 */
package app.adnetwork;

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

import app.ads.BaseAdHelper;

public final class InterstitialHelper extends BaseAdHelper {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    public static InterstitialHelper instance;

    public static InterstitialHelper getInstance() {
        if (instance == null) {
            instance = new InterstitialHelper();
        }
        return instance;
    }

    public static void loadAd(Activity activity, String zoneId, AppLovinAdLoadListener appLovinAdLoadListener) {
        AppLovinSdk sdk = AppLovinSdk.getInstance(activity.getApplicationContext());
        // A null, empty or whitespace-only zone id falls back to the SDK's next interstitial-size
        // ad; for example, "  " counts as no zone.
        if (zoneId == null || zoneId.trim().isEmpty()) {
            sdk.getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, appLovinAdLoadListener);
        } else {
            sdk.getAdService().loadNextAdForZoneId(zoneId, appLovinAdLoadListener);
        }
    }

    public static boolean showAd(Activity activity, AppLovinAd appLovinAd, AppLovinAdDisplayListener appLovinAdDisplayListener, AppLovinAdLoadListener appLovinAdLoadListener, AppLovinAdClickListener appLovinAdClickListener, AppLovinAdVideoPlaybackListener appLovinAdVideoPlaybackListener) {
        // Returns false without creating a dialog when there is no ad; the adapters turn that
        // result into their error 4.
        if (appLovinAd == null) {
            return false;
        }
        // A new dialog is built on each call with the application context, and all listeners are
        // attached before showAndRender starts the display.
        AppLovinInterstitialAdDialog create = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(activity.getApplicationContext()), activity.getApplicationContext());
        create.setAdDisplayListener(appLovinAdDisplayListener);
        create.setAdClickListener(appLovinAdClickListener);
        create.setAdLoadListener(appLovinAdLoadListener);
        create.setAdVideoPlaybackListener(appLovinAdVideoPlaybackListener);
        create.showAndRender(appLovinAd);
        return true;
    }
}

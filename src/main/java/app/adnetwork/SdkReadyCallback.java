/*
 * Runs after SDK initialization for InterstitialAd2: it receives the AppLovinSdk instance, reads
 * the zone id from the adapter's placement data and has InterstitialHelper load an ad with the
 * adapter as the load listener.
 */
package app.adnetwork;

import android.app.Activity;

import com.applovin.sdk.AppLovinSdk;

import d40.l_2;

public final class SdkReadyCallback implements l_2 {
    public final InterstitialAd2 adEventHandler;
    public final Activity activity;

    public SdkReadyCallback(InterstitialAd2 adEventHandler, Activity activity) {
        this.adEventHandler = adEventHandler;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj) {
        AppLovinSdk appLovinSdk = (AppLovinSdk) obj;
        InterstitialAd2 interstitialAd2 = this.adEventHandler;
        String zoneId = interstitialAd2.placementData.getZoneId();
        interstitialAd2.interstitialHelper.getClass();
        InterstitialHelper.loadAd(this.activity, zoneId, interstitialAd2);
        return null;
    }
}

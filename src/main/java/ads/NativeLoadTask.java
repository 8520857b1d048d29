/*
 * Runs the main-thread step of the native load. If the adapter still has its NativeLoadedListener,
 * it builds an AdLoader for the placement with default native options and loads the prebuilt
 * request, and the listener then receives the ad. It returns null in every case.
 */
package ads;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.nativead.NativeAdOptions;

import kotlin.jvm.functions.Function0;

public final class NativeLoadTask implements Function0 {
    public final AdxNativeAdapter adapter;
    public final Activity activity;
    public final String adUnitId;
    public final AdManagerAdRequest request;

    public NativeLoadTask(AdxNativeAdapter adapter, Activity activity, String adUnitId, AdManagerAdRequest request) {
        this.adapter = adapter;
        this.activity = activity;
        this.adUnitId = adUnitId;
        this.request = request;
    }

    @Override
    public Object invoke() {
        AdxNativeAdapter adxNativeAdapter = this.adapter;
        // The listener is read when the task runs, not when it was posted.
        AdxNativeAdapter.NativeLoadedListener nativeLoadedListener = adxNativeAdapter.listener;
        // A null listener means load() ran after startShow, so the load is dropped.
        if (nativeLoadedListener != null) {
            Context applicationContext = this.activity.getApplicationContext();
            adxNativeAdapter.requestBuilder.getClass();
            // The cast to AdRequest fits because AdManagerAdRequest extends AdRequest.
            new AdLoader.Builder(applicationContext, this.adUnitId).forNativeAd(nativeLoadedListener).withNativeAdOptions(new NativeAdOptions.Builder().build()).build().loadAd((AdRequest) this.request);
        }

        return null;
    }
}

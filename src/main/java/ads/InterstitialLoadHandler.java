package ads;

import android.app.Activity;

import app.ads.callback.AdLoadCallback;
import app.ads.load.AdResult;
import app.ads.result.AdError2;

import com.dorlebex.sdk.api.ads.fullscreen.interstitial.InterstitialAd;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Handles an AdResult. A Request starts an interstitial load with the adapter's callback. A
 * Failure reaches the load callback as an AdError2 carrying the code as text.
 */
public final class InterstitialLoadHandler implements Function1 {
    public final Activity activity;
    public final DorlebexInterstitialAdapter request;
    public final AdLoadCallback reporter;

    public InterstitialLoadHandler(Activity activity, DorlebexInterstitialAdapter dorlebexInterstitialAdapter, AdLoadCallback callback) {
        this.activity = activity;
        this.request = dorlebexInterstitialAdapter;
        this.reporter = callback;
    }

    @Override
    public final Object invoke(Object result) {
        Activity activity = this.activity;
        DorlebexInterstitialAdapter request = this.request;
        AdLoadCallback callback = reporter;
        AdResult adResult = (AdResult)result;
        if (adResult instanceof AdResult.Request) {
            InterstitialAd.load(activity, request.callbackRef);
        } else if (adResult instanceof AdResult.Failure) {
            AdResult.Failure failure = (AdResult.Failure)adResult;
            callback.onError(new AdError2(failure.type, String.valueOf(failure.code), failure.message, null));
        }

        // Other result types are ignored, and Unit is returned either way.
        return Unit.INSTANCE;
    }
}

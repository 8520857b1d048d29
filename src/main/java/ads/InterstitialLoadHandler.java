/*
 * Kotlin function object: invoke reads the activity, adapter and callback captured at construction
 * and branches on the result's runtime type. A result that is neither Loaded nor Failure does
 * nothing and just returns Unit.
 */
package ads;

import android.app.Activity;

import app.ads.load.AdLoadResult;
import app.ads.provider.AdCallback2;
import app.ads.result.AdError2;

import com.dorlebex.sdk.api.ads.fullscreen.interstitial.InterstitialAd;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Handles an AdLoadResult. Loaded starts an interstitial load with the adapter's callback. A
 * Failure reaches the load callback as an AdError2 carrying the code as text.
 */
public final class InterstitialLoadHandler implements Function1<AdLoadResult, Unit> {
    public final Activity activity;
    public final DorlebexInterstitialAdapter request;
    public final AdCallback2 reporter;

    public InterstitialLoadHandler(Activity activity, DorlebexInterstitialAdapter dorlebexInterstitialAdapter, AdCallback2 callback) {
        this.activity = activity;
        this.request = dorlebexInterstitialAdapter;
        this.reporter = callback;
    }

    /**
     * Every branch returns Unit.INSTANCE, the value a Kotlin Function1 returning Unit must
     * produce.
     */
    @Override
    public final Unit invoke(AdLoadResult adResult) {
        Activity activity = this.activity;
        DorlebexInterstitialAdapter request = this.request;
        AdCallback2 callback = reporter;
        if (adResult instanceof AdLoadResult.Loaded) {
            InterstitialAd.load(activity, request.callbackRef);
        } else if (adResult instanceof AdLoadResult.Failure) {
            AdLoadResult.Failure failure = (AdLoadResult.Failure)adResult;
            // The fourth AdError2 argument is null, and String.valueOf turns the numeric code into
            // text, so code 3 becomes "3".
            callback.onLoadFailed(new AdError2(failure.getType(), String.valueOf(failure.getCode()), failure.getMessage(), null));
        }

        return Unit.INSTANCE;
    }
}

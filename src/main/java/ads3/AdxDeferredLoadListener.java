/*
 * Initialization callback that starts a native ad load for a FacebookAdxMediumAdapter; it is
 * created by that adapter's loadNativeAd. It captures the adapter, loader, activity, placement and
 * request. When initialization completes, it asks the loader to load a native ad and delivers the
 * result to the adapter's loadedListener.
 */
package ads3;

import android.app.Activity;

import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class AdxDeferredLoadListener
    implements OnInitializationCompleteListener {

    public final FacebookAdxMediumAdapter adapter;
    public final AdmobAdLoader adapterFactory;
    public final Activity activity;
    public final String placement;
    public final AdManagerAdRequest request;

    public AdxDeferredLoadListener(
            FacebookAdxMediumAdapter facebookAdxMediumAdapter,
            AdmobAdLoader admobFactory,
            Activity activity,
            String placement,
            AdManagerAdRequest adRequest
    ) {
        adapter = facebookAdxMediumAdapter;
        adapterFactory = admobFactory;
        this.activity = activity;
        this.placement = placement;
        request = adRequest;
    }

    @Override
    public final void onInitializationComplete(
            InitializationStatus initializationStatus
    ) {
        AdmobNativeAdapter admobNativeAdapter = adapter;
        AdmobAdLoader admobFactory = adapterFactory;
        Activity activity = this.activity;
        // loadedListener is read when initialization completes, not when this listener is built,
        // so it is whatever listener the adapter holds at that moment.
        admobFactory.loadNativeAd(
                activity,
                placement,
                admobNativeAdapter.loadedListener,
                request
        );
    }
}

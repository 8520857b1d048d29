/*
 * Loads and shows an Ad Manager native ad. startShow creates a NativeLoadedListener and posts a
 * NativeLoadTask to the main thread. When the SDK delivers the ad, the listener stores it in
 * nativeAd and calls handleLoaded. showAd copies headline, call to action, body and icon into the
 * caller's NativeAdViews, wraps them in an inflated NativeAdView and adds that to the caller's
 * media frame. load destroys the previous ad and clears the listener, which also cancels a load
 * task still waiting to run.
 */
package ads;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.ixtenix.inventory.navidad.adapters.adx.payloads.AdxPayloadData;
import com.ixtenix.inventory.navidad.adapters.adx.placements.AdxPlacementData;
import com.ixtenix.inventory.navidad.adapters.rtb.RtbDataConsumerAdapter;
import com.ixtenix.talkingtomtimerush.R;

import ads.adapter.AdAdapterListener;
import ads.adapter.BaseAdAdapter;
import ads.listeners.NativeAdListener;
import ads.model.CreativeApi;
import ads.navidad.AdListener2;
import app.ads2.BaseShowableAdapter;
import app.fill.TaskScheduler;
import adapter.api.NativeAdViews;
import ads.error.AdErrorInfo;
import presentation.AppServices;
import kotlin.coroutines.Continuation;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Native adapter that keeps the loaded NativeAd until the next load and binds its assets into views
 * supplied by the caller.
 */
public class AdxNativeAdapter extends BaseShowableAdapter implements RtbDataConsumerAdapter {
    public final AdxRequestBuilder requestBuilder;
    public final ConsentConfigurator consentSettings;
    public final AdErrorMapper errorMapper;
    public final AdxPlacementData placementData;
    public final AdxPayloadData payloadData;

    /**
     * Both are cleared by load. A null listener stops a pending NativeLoadTask from loading.
     */
    public NativeLoadedListener listener;
    public NativeAd nativeAd;

    /**
     * Unlike the banner adapter, the request builder and consent settings are passed in. The
     * showStrategy map becomes placement data and the placementData map becomes payload data.
     */
    public AdxNativeAdapter(String rtbNotifier, String name, boolean loadStrategy, int timeoutMillis, Map showStrategy, Map placementData, List loadPredicates, AppServices eventDecors, TaskScheduler showStrategyDecor, AdListener2 clientContext,
                            AdxRequestBuilder requestBuilder, ConsentConfigurator showStrategyFactory, double loadDelay) {
        super(rtbNotifier, name, loadStrategy, timeoutMillis, loadPredicates,
                eventDecors, showStrategyDecor, clientContext, loadDelay);

        this.requestBuilder = requestBuilder;
        this.consentSettings = showStrategyFactory;
        this.placementData = AdxPlacementData.Companion.fromMap(showStrategy);
        this.payloadData = AdxPayloadData.Companion.fromMap(placementData);
        this.errorMapper = new AdErrorMapper();
    }

    @Override
    public final void load() {
        // The previous ad is destroyed before the reference is dropped, so the SDK can release it.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        nativeAd = null;
        listener = null;
    }

    @Override
    public void startShow(Activity activity) {
        // The listener is set before the post, so the task finds it unless load runs in between.
        listener = new NativeLoadedListener(this);
        // The request is built inside the posted lambda with no hybrid key, so native requests
        // never carry placement_req_id or is_hybrid_setup.
        getTaskExecutorService().postOnMain(() -> new NativeLoadTask(this, activity, placementData.getPlacement(),
                requestBuilder.buildRequest(activity.getApplicationContext(), false, getAppServices(), consentSettings, payloadData, null)).invoke());
    }

    @Override
    public final void showAd(Activity activity, AdAdapterListener showListener, NativeAdViews adView) {
        if (nativeAd != null) {
            // These casts fix the view types the caller must supply: an ImageView icon, a
            // LinearLayout media frame, TextViews for title and description, and a Button for the
            // call to action. Any other type throws ClassCastException.
            ImageView imageView = (ImageView) adView.iconView;
            LinearLayout frame = (LinearLayout) adView.mediaView;
            TextView titleView = (TextView) adView.titleLabel;
            Button callToActionButton = (Button) adView.ctaButton;
            TextView descriptionTextView = (TextView) adView.descriptionLabel;

            // The icon is optional. Without a drawable, the icon view keeps whatever it showed
            // before.
            if (nativeAd.getIcon() != null && nativeAd.getIcon().getDrawable() != null) {
                imageView.setImageDrawable(nativeAd.getIcon().getDrawable());
            }

            // Headline and call to action are required: a missing one reports error 3 or 4 and
            // nothing is attached. A missing body only hides the description view.
            if (nativeAd.getHeadline() == null) {
                runOnUi(new AdErrorInfo(3, "Admob unifiedNativeAd headline empty, returning false"));
            } else {
                titleView.setText(nativeAd.getHeadline());
                if (nativeAd.getCallToAction() == null) {
                    runOnUi(new AdErrorInfo(4, "Admob unifiedNativeAd callToAction empty, returning false"));

                } else {
                    callToActionButton.setText(nativeAd.getCallToAction());
                    if (nativeAd.getBody() == null) {
                        descriptionTextView.setVisibility(View.GONE);
                    } else {
                        descriptionTextView.setText(nativeAd.getBody());
                    }

                    // Expiry starts only once the required assets are present and the ad is about
                    // to be attached.
                    scheduleExpire();

                    NativeAd loadedAd = nativeAd;

                    requestBuilder.getClass();
                    View nativeAdView = activity.getLayoutInflater().inflate(R.layout.google_native_adview, null);

                    nativeAdView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));

                    NativeAdView mNativeAdView = (NativeAdView) nativeAdView;
                    MediaView mediaView = mNativeAdView.findViewById(R.id.google_native_ad_media_view);

                    // Media content is optional, and the media view is registered either way.
                    if (loadedAd.getMediaContent() != null) {
                        mediaView.setMediaContent(loadedAd.getMediaContent());
                    }

                    mNativeAdView.setMediaView(mediaView);
                    mNativeAdView.setIconView(imageView);
                    mNativeAdView.setHeadlineView(titleView);
                    mNativeAdView.setCallToActionView(callToActionButton);
                    // setNativeAd comes after every asset view is registered, so the SDK binds the
                    // ad against the full set of views.
                    mNativeAdView.setNativeAd(loadedAd);

                    // Each successful call adds another NativeAdView to the frame; nothing here
                    // removes earlier ones.
                    frame.addView(mNativeAdView);
                }
            }
        } else {
            // Reached when no ad has loaded yet or when load has cleared it.
            runOnUi(new AdErrorInfo(4, "Admob native not ready to show"));
        }
    }

    @Override
    @Nullable
    public final CreativeApi getCreativeApis() {
        return null;
    }

    @NonNull
    @Override
    public final Map<String, Object> getRtbExtraParams() {
        HashMap<String, Object> customParams = new HashMap<>();
        // This is the same kvtT price-threshold entry the other Adx adapters report.
        customParams.put("kvtT", payloadData.getPriceThresholdForAdAdapter());

        return customParams;
    }

    @Nullable
    @Override
    public final Object getRtbImpressionExtension(@NonNull Activity activity, @NonNull Continuation<? super Map<String, ?>> result) {
        return null;
    }

    @Override
    public final void destroy() {
        // nativeAd is null if nothing loaded or load ran.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        // The shown dispatch runs whether or not an ad existed.
        dispatchShown(null, true);
    }

    /**
     * Holds the adapter weakly, so the SDK's reference to this listener does not keep a discarded
     * adapter reachable. If the adapter is gone, a delivered ad is simply ignored.
     */
    public static final class NativeLoadedListener implements NativeAd.OnNativeAdLoadedListener {
        public final WeakReference<AdxNativeAdapter> adapterRef;

        public NativeLoadedListener(AdxNativeAdapter adxNativeAdapter) {
            this.adapterRef = new WeakReference<>(adxNativeAdapter);
        }

        @Override
        public final void onNativeAdLoaded(@NonNull NativeAd unifiedNativeAd) {
            WeakReference<AdxNativeAdapter> adapterWeakRef = adapterRef;
            if (adapterWeakRef.get() != null) {
                ((AdxNativeAdapter) adapterWeakRef.get()).nativeAd = unifiedNativeAd;
                new NativeAdListener((BaseAdAdapter) adapterWeakRef.get(), unifiedNativeAd);
            }
            // get() is checked again because the adapter can be collected between the two reads.
            if (adapterWeakRef.get() != null) {
                ((AdxNativeAdapter) adapterWeakRef.get()).handleLoaded();
            }
        }
    }
}

/*
 * Native ad adapter that builds a request through AdmobAdLoader, runs the load once AdmobProxy
 * allows it, and binds the result into placeholder views supplied by the caller. loadAd creates
 * the NativeLoadedListener first, because NativeLoadTask reads it from the adapter only when the
 * load runs. The listener stores the ad in nativeAd and reports the load, and showAd depends on
 * that field being set. clearAd and destroy share the nativeAd and clearedAd fields to decide
 * which ads get released.
 */
package ads3;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.ixtenix.inventory.navidad.adapters.adx.payloads.AdxPayloadData;
import com.ixtenix.inventory.navidad.adapters.adx.placements.AdxPlacementData;
import com.ixtenix.talkingtomtimerush.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;

import app.rtb.BidAware;
import ads.callbacks2.AdLoadCallbacks;
import coroutines.Continuation2;
import execution.TaskExecutor;
import app.ads.result.AdFailure;
import app.ads.result.AdFailureReason;
import filter.AdFilter;
import ad.adapters.AdFormatInfo;
import initcallbacks.AdapterInitCallback;
import ads.listeners.NativeAdListener;
import ads.markers.LoggerProvider;
import ads.admob3.AdmobProxy;
import nativeads.AbstractNativeAdapter;
import app.ads.overlay.AppServices;
import app.ads.rtb.SignalCollector;
import tasks.AdapterCallbackTask;
import views.NativeAdPlaceholderViews;

public class AdmobNativeAdapter extends AbstractNativeAdapter implements BidAware, SignalCollector {
    public NativeLoadedListener nativeLoadedListener;
    public NativeAd nativeAd;
    public AdmobAdLoader adLoader;
    public AdConsentConfigurator consentConfigurator;
    public AdxPlacementData placementData;
    public AdxPayloadData payloadData;
    public AdErrorMapper errorMapper;
    /**
     * Holds the ad set aside by the last clearAd. It stays alive until the next clearAd or destroy
     * releases it.
     */
    private NativeAd clearedAd;

    /**
     * Holds the adapter only weakly, so a listener kept by the loader does not keep the adapter
     * reachable. If the adapter has been collected, the loaded ad is neither stored nor reported.
     * Each get() is a fresh read, so the two checks are independent.
     */
    public static class NativeLoadedListener implements NativeAd.OnNativeAdLoadedListener {
        public final WeakReference<AdmobNativeAdapter> adapterRef;

        public NativeLoadedListener(AdmobNativeAdapter admobNativeAdapter) {
            this.adapterRef = new WeakReference<>(admobNativeAdapter);
        }

        @Override
        public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
            Logger logger = LoggerProvider.getLogger();
            Objects.requireNonNull(logger);
            if (this.adapterRef.get() != null) {
                // The ad is stored before notifyAdLoaded, so code reacting to the load already
                // finds it in nativeAd.
                this.adapterRef.get().nativeAd = nativeAd;
                AdmobNativeAdapter adapter = this.adapterRef.get();
                new NativeAdListener(this.adapterRef.get(), nativeAd);
                Objects.requireNonNull(adapter);
            }
            if (this.adapterRef.get() != null) {
                this.adapterRef.get().notifyAdLoaded();
            }
        }
    }

    public AdmobNativeAdapter(String sourceTag, String placement, boolean isUsingBid, int rank, Map<String, String> pnn, Map<String, Object> payload, List<AdFilter> filters, AppServices services, TaskExecutor mainThread, AdLoadCallbacks callbacks, AdmobAdLoader admobAdLoader, AdConsentConfigurator admobConsentConfigurator, double bidFloor) {
        super(sourceTag, placement, isUsingBid, rank, filters, services, mainThread, callbacks, bidFloor);
        this.adLoader = admobAdLoader;
        this.consentConfigurator = admobConsentConfigurator;
        this.placementData = AdxPlacementData.Companion.create(pnn);
        this.payloadData = AdxPayloadData.Companion.create(payload);
        this.errorMapper = new AdErrorMapper();
    }

    /**
     * Destroys the ad cleared last time, then parks the current one in clearedAd. After two
     * clearAd calls in a row, the first ad is destroyed and the second is parked.
     */
    @Override
    public void clearAd() {
        if (this.clearedAd != null) {
            this.clearedAd.destroy();
        }
        this.clearedAd = this.nativeAd;
        this.nativeAd = null;
    }

    /**
     * Releases the SDK resources of the loaded ad and of the last cleared ad, if any. The nativeAd
     * field is not cleared here; clearAd does that.
     */
    @Override
    public void destroy() {
        Logger logger = LoggerProvider.getLogger();
        Objects.requireNonNull(logger);
        if (this.nativeAd != null) {
            this.nativeAd.destroy();
        }
        if (this.clearedAd != null) {
            this.clearedAd.destroy();
            this.clearedAd = null;
        }
        markDestroyed(true);
    }

    @Override
    public void loadAd(Activity activity) {
        Logger logger = LoggerProvider.getLogger();
        Objects.requireNonNull(logger);
        String placement = this.placementData.getPlacement();
        // Must be set before startNativeLoad, because NativeLoadTask passes
        // adapter.nativeLoadedListener to the loader when it runs.
        this.nativeLoadedListener = new NativeLoadedListener(this);
        AdManagerAdRequest adManagerAdRequest;
        // With bid targeting, hb_size comes from the screen size in dp: 1080 by 2340 pixels at
        // density 3.0 gives 360x780. rid is null in both branches, so no hybrid extras are added.
        if (bidTargeting.getTargeting() != null) {
            AdmobAdLoader admobAdLoader = this.adLoader;
            Context applicationContext = activity.getApplicationContext();
            boolean z = this.subjectToGdpr;
            AppServices services = appServices;
            AdConsentConfigurator admobConsentConfigurator = this.consentConfigurator;
            Map<String, List<String>> gamTargeting = bidTargeting.getTargeting();
            DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
            adManagerAdRequest = admobAdLoader.buildTargetedRequest(applicationContext, z, services, admobConsentConfigurator, gamTargeting, new AdSize((int) (((float) displayMetrics.widthPixels) / displayMetrics.density), (int) (((float) displayMetrics.heightPixels) / displayMetrics.density)), this.payloadData, null);
        } else {
            adManagerAdRequest = this.adLoader.buildRequest(activity.getApplicationContext(), this.subjectToGdpr, appServices, this.consentConfigurator, this.payloadData, null);
        }
        startNativeLoad(activity, null, this.adLoader, placement, adManagerAdRequest);
        logger = LoggerProvider.getLogger();
        Objects.requireNonNull(logger);
    }

    @Override
    public void showAd(Activity activity, AdFormatInfo adFormatInfo, NativeAdPlaceholderViews nativeAdPlaceholderViews) {
        Logger logger = LoggerProvider.getLogger();
        Objects.requireNonNull(logger);
        // Each failure in this method is reported by posting an AdapterCallbackTask with an
        // AdFailure on taskExecutor, and showAd then returns without showing anything.
        if (this.nativeAd == null) {
            logger = LoggerProvider.getLogger();
            Objects.requireNonNull(logger);
            taskExecutor.post(new AdapterCallbackTask(this, new AdFailure(AdFailureReason.OTHER, "Admob native not ready to show"), 22));
            return;
        }
        // The placeholders are cast to fixed widget types; a placeholder of any other type throws
        // ClassCastException.
        ImageView imageView = (ImageView) nativeAdPlaceholderViews.icon;
        LinearLayout linearLayout = (LinearLayout) nativeAdPlaceholderViews.container;
        TextView textView = (TextView) nativeAdPlaceholderViews.headline;
        Button button = (Button) nativeAdPlaceholderViews.callToAction;
        TextView textView2 = (TextView) nativeAdPlaceholderViews.body;
        if (!(this.nativeAd.getIcon() == null || this.nativeAd.getIcon().getDrawable() == null)) {
            imageView.setImageDrawable(this.nativeAd.getIcon().getDrawable());
        }
        // Headline and call to action are required, while icon and body are optional. Views filled
        // before a failed check stay filled; for example, the icon is set even when the headline
        // turns out to be missing.
        if (this.nativeAd.getHeadline() == null) {
            Logger logger2 = LoggerProvider.getLogger();
            Objects.requireNonNull(logger2);
            taskExecutor.post(new AdapterCallbackTask(this, new AdFailure(AdFailureReason.AD_INCOMPLETE, "Admob unifiedNativeAd headline empty, returning false"), 22));
            return;
        }
        textView.setText(this.nativeAd.getHeadline());
        if (this.nativeAd.getCallToAction() == null) {
            logger = LoggerProvider.getLogger();
            Objects.requireNonNull(logger);
            taskExecutor.post(new AdapterCallbackTask(this, new AdFailure(AdFailureReason.OTHER, "Admob unifiedNativeAd callToAction empty, returning false"), 22));
            return;
        }
        button.setText(this.nativeAd.getCallToAction());
        if (this.nativeAd.getBody() != null) {
            textView2.setText(this.nativeAd.getBody());
        } else {
            // Hides the body view (GONE) when the ad has no body text.
            textView2.setVisibility(8);
            logger = LoggerProvider.getLogger();
            Objects.requireNonNull(logger);
        }
        // notifyAdShowing runs before the ad view is inflated and attached.
        notifyAdShowing();
        AdmobAdLoader admobAdLoader = this.adLoader;
        NativeAd ad = this.nativeAd;
        Objects.requireNonNull(admobAdLoader);
        // The inflated NativeAdView fills its parent. The media view comes from the same layout
        // and receives media content only when the ad has some.
        NativeAdView nativeAdView = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.google_native_adview, null);
        nativeAdView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        MediaView mediaView = (MediaView) nativeAdView.findViewById(R.id.google_native_ad_media_view);
        if (ad.getMediaContent() != null) {
            mediaView.setMediaContent(ad.getMediaContent());
        }
        nativeAdView.setMediaView(mediaView);
        // The placeholder views are registered as asset views before setNativeAd is called, and
        // the finished view is then added to the container.
        nativeAdView.setIconView(imageView);
        nativeAdView.setHeadlineView(textView);
        nativeAdView.setCallToActionView(button);
        nativeAdView.setNativeAd(ad);
        linearLayout.addView(nativeAdView);
        logger = LoggerProvider.getLogger();
        Objects.requireNonNull(logger);
    }

    /**
     * Hands a NativeLoadTask to AdmobProxy.runWhenInitialized together with an
     * AdapterInitCallback; the task performs the actual load.
     */
    public void startNativeLoad(Activity activity, OnInitializationCompleteListener listener, AdmobAdLoader admobAdLoader, String str, AdManagerAdRequest adManagerAdRequest) {
        AdmobProxy.runWhenInitialized(appServices, activity.getApplicationContext(), new NativeLoadTask(this, admobAdLoader, activity, str, adManagerAdRequest), new AdapterInitCallback(this, 7));
    }

    /**
     * Exposes the payload's price threshold under the key price_threshold.
     */
    @Override
    public Map<String, Object> getExtras() {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("price_threshold", this.payloadData.getPriceThresholdForAdAdapter());
        return hashMap;
    }

    @Override
    @Nullable
    public Object collectSignals(@NonNull Context context, @NonNull Continuation2<? super Map<String, ? extends Object>> continuation2) {
        return null;
    }
}

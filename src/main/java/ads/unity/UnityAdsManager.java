/*
 * Holds process-wide Unity Ads initialization state and queues work that arrives before the SDK is
 * ready. initialize applies consent and then starts the SDK unless a start is already running or
 * has finished. Meanwhile, adapters and banner callbacks are added to the static synchronized
 * lists. The shared listener drains those lists: on success it starts a Unity load for every
 * queued adapter and invokes each banner callback with true, then resets the state flags; on
 * failure it also resets the flags and empties the lists.
 */
package ads.unity;

import android.app.Activity;

import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.jvm.functions.Function1;

import ad.adapters.IbaStatus;
import ads.admob2.ActivityLifecycleListener;
import app.ads.overlay.AppServices;

public class UnityAdsManager extends ActivityLifecycleListener {

    public IbaStatus ibaStatus = IbaStatus.IBA_NOT_SET;
    public ConsentManager settings = new ConsentManager();
    public static volatile boolean initializing;
    public static volatile boolean initialized;
    public static List<UnityAdAdapter> pendingLoads; // synchronized list
    public static List<UnityInterstitialAdapter> pendingShows; // synchronized list
    public static List<Function1<Object, Object>> pendingBanners; // synchronized list
    public static UnityAdsManager instance;

    /**
     * Each construction assigns fresh lists to the static queues, so anything queued before then
     * is no longer referenced.
     */
    public UnityAdsManager() {
        pendingLoads = Collections.synchronizedList(new ArrayList<>());
        pendingShows = Collections.synchronizedList(new ArrayList<>());
        pendingBanners = Collections.synchronizedList(new ArrayList<>());
    }

    /**
     * Creates the shared instance on first use and returns that same instance afterwards.
     */
    public static UnityAdsManager getInstance() {
        if (instance == null) {
            instance = new UnityAdsManager();
        }
        return instance;
    }

    public synchronized void initialize(String gameId, Activity activity, boolean isChild, AppServices appServices) {
        // Consent is applied to the shared instance on every call, before the guard, so a repeated
        // call still updates consent after the SDK has started.
        getInstance().settings.applyConsent(activity, isChild, appServices);
        if (initialized || initializing) {
            return;
        }
        initializing = true;
        UnityAds.initialize(activity.getApplicationContext(), gameId, initListener);
    }

    public boolean isReady() {
        // Needs both this listener's flag and the SDK's own initialized state to be true.
        return initialized && UnityAds.isInitialized();
    }

    public final IUnityAdsInitializationListener initListener = new IUnityAdsInitializationListener() {
        @Override
        public void onInitializationComplete() {
            initialized = true;
            initializing = false;
            // some Ads load requests might have been queued; call load on both
            // Ad and Interstitial adapters
            for (UnityAdAdapter adapter : pendingLoads) {
                UnityAds.load(adapter.placementData.getPlacement(), adapter.loadListener);
            }
            pendingLoads.clear();
            // Queued interstitial adapters are only loaded here, not shown.
            for (UnityInterstitialAdapter adapter : pendingShows) {
                UnityAds.load(adapter.placementData.getPlacement(), adapter.loadListener);
            }
            pendingShows.clear();
            for (Function1<Object, Object> callback : pendingBanners) {
                callback.invoke(true);
            }
            pendingBanners.clear();
        }

        @Override
        public void onInitializationFailed(UnityAds.UnityAdsInitializationError unityAdsInitializationError, String msg) {
            // Queued loads are dropped without notifying their adapters, queued banners hear the
            // failure, and a later initialize call may retry.
            initialized = false;
            initializing = false;
            pendingLoads.clear();
            pendingShows.clear();
            for (Function1<Object, Object> callback : pendingBanners) {
                callback.invoke(false);
            }
            pendingBanners.clear();
        }
    };

    public void setConsent(Activity activity, IbaStatus status, AppServices appServices) {
        // The boolean passed to applyConsent is true only for IBA_SET_TO_TRUE; IBA_NOT_SET and
        // every other status pass false.
        ibaStatus = status;
        settings.applyConsent(activity, status == IbaStatus.IBA_SET_TO_TRUE, appServices);
    }
}

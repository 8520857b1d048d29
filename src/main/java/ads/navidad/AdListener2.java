/*
 * Declares the callback contract for ad events: loading, load failure, display, show failure,
 * clicks, impressions, rewards, revenue, expiry, close, dismissal and destruction, plus SDK
 * readiness, ad-info and state changes. Most methods receive the adapter concerned, some typed as
 * AdAdapter and some as BaseAdAdapter. Extra context arrives as dispatcher params, error objects,
 * a filter or a string map.
 */
package ads.navidad;

import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;

import java.util.Map;

import ads.error.AdErrorInfo;

import ads.adapter.AdAdapterCallbackDispatcherParams;
import ads.adapter.AdAdapterListener;
import ads.adapter.AdLoader2;
import ads.adapter.BaseAdAdapter;

import app.filter.AdapterFilter;

import adapter.error.AdError2;

public interface AdListener2 {
    void onAdAdapterReady(AdAdapter adapter);

    void onAdError(AdAdapter adapter, AdAdapterCallbackDispatcherParams params);

    /**
     * Two onAdShowFailed overloads exist: this one takes dispatcher params and the next takes an
     * AdErrorInfo, so a bare null second argument needs a cast to choose between them.
     */
    void onAdShowFailed(AdAdapter adapter, AdAdapterCallbackDispatcherParams params);

    void onAdShowFailed(AdAdapter adapter, AdErrorInfo errorInfo);

    void onAdDisplayed(AdAdapter adapter, AdapterFilter filter);

    void onAdLoading(BaseAdAdapter adapter);

    void onAdLoaded(final BaseAdAdapter adapter);

    void onAdLoadFailed(AdAdapter adapter, AdapterFilter filter);

    void onAdClosed(BaseAdAdapter adapter);

    void onAdDismissed(final BaseAdAdapter adapter);

    void onAdImpression(final AdAdapter adapter, AdError2 error);

    void onAdClicked(final BaseAdAdapter adapter);

    void onAdShown(BaseAdAdapter adapter);

    void onAdShownCallback(BaseAdAdapter adapter);

    void onAdVisibilityChanged(final BaseAdAdapter adapter, Boolean isVisible);

    void onAdReward(final BaseAdAdapter adapter, AdError2 error);

    void onSdkReady();

    void onAdInfoChanged(AdLoader2 adLoader);

    void onAdExpired(final BaseAdAdapter adapter);

    void onAdStateChanged(AdAdapterListener state);

    void onAdDestroyed(BaseAdAdapter adapter);

    void onAdExtrasReceived(AdAdapter adapter, Map<String, String> map);

    void onAdWillShow(AdAdapter adapter, AdError2 error, AdAdapterCallbackDispatcherParams errors);

    void onAdRevenue(final BaseAdAdapter adapter, AdErrorInfo errorInfo);

    /**
     * The only member that returns a value; callers ask it for the load state instead of being
     * told through an event.
     */
    boolean isAdLoaded();
}

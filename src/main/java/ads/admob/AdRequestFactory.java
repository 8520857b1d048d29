/*
 * Builds Google Mobile Ads requests from a held RequestInfo: createBuilder sets the request agent
 * and attaches an AdMob network-extras bundle, and buildRequest sets the caller's ad string on
 * that builder and builds it.
 */
package ads.admob;

import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;

import java.util.Objects;

import adconfig.RequestInfo;

public class AdRequestFactory {
    public RequestInfo requestInfo;

    /**
     * Each call makes a new Builder and a new Bundle, so extras or ad strings from one request are
     * not carried into the next.
     */
    public AdRequest.Builder createBuilder() {
        AdRequest.Builder requestAgent = new AdRequest.Builder().setRequestAgent(this.requestInfo.requestAgent);
        Objects.requireNonNull(this.requestInfo);
        Bundle bundle = new Bundle();
        bundle.putString("query_info_type", "requester_type_5");
        return requestAgent.addNetworkExtrasBundle(AdMobAdapter.class, bundle);
    }

    public AdRequestFactory(RequestInfo requestInfo) {
        this.requestInfo = requestInfo;
    }

    public AdRequest buildRequest(String str) {
        AdRequest.Builder setAdString = createBuilder().setAdString(str);
        return setAdString.build();
    }
}

/*
 * Defines what each mediation adapter exposes: its format id and version info, a version lookup
 * and an initialization that may both throw, and a readiness check for a context. It also declares
 * createAd, which may return null instead of an ad handle for the given request, format, ad unit
 * and callback.
 */
package ads.adapter.base;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.bidmachine.AdsFormat;
import io.bidmachine.ads.networks.gam_dynamic.GAMAdapter;
import io.bidmachine.protobuf.Waterfall;

import versions.Version;

import waterfall.AdHandle;
import waterfall.AdRequestParams;
import waterfall.WaterfallLoader;

public interface MediationAdapter {
    @Nullable
    AdHandle createAd(@NonNull GAMAdapter.a_2 gamAdapter, @NonNull AdRequestParams adRequestParams, @NonNull AdsFormat adsFormat, @NonNull Waterfall.Configuration.AdUnit adUnit, @NonNull WaterfallLoader.RequestCallback requestCallback);

    int getFormatId();

    @Nullable
    Version getVersion() throws Throwable;

    @NonNull
    Version getVersionInfo();

    void initialize(@NonNull Context context) throws Throwable;

    boolean isReady(@NonNull Context context);
}

package app.ads;

import android.content.Context;

import com.ixtenix.felis.core.info.systemfeature.SystemFeature;

import java.util.List;

/**
 * Builds a new AndroidDeviceInfo on every get() call. The context provider goes through iv.b_2.b,
 * while the feature list is resolved here.
 */
public final class SystemFeatureFactory implements iv.c_2 {

    public final xv.a_2<Context> contextProvider;
    public final xv.a_2<List<SystemFeature>> featuresProvider;

    public SystemFeatureFactory(xv.a_2<Context> contextProvider, xv.a_2<List<SystemFeature>> featuresProvider) {
        this.contextProvider = contextProvider;
        this.featuresProvider = featuresProvider;
    }

    @Override
    public Object get() {
        hv.a_2 ct = iv.b_2.b(contextProvider);
        List<SystemFeature> systemFeatures = featuresProvider.get();
        return new AndroidDeviceInfo(ct, systemFeatures);
    }
}

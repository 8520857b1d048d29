package app.ads;

import android.content.Context;

import com.ixtenix.felis.core.info.systemfeature.SystemFeature;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import java.util.List;
import javax.inject.Provider;

/**
 * Builds a new AndroidDeviceInfo on every get() call. The context provider goes through
 * DoubleCheck.lazy, while the feature list is resolved here.
 */
public final class SystemFeatureFactory implements Factory<DeviceInfo2> {

    public final Provider<Context> contextProvider;
    public final Provider<? extends List<SystemFeature>> featuresProvider;

    public SystemFeatureFactory(Provider<Context> contextProvider, Provider<? extends List<SystemFeature>> featuresProvider) {
        this.contextProvider = contextProvider;
        this.featuresProvider = featuresProvider;
    }

    @Override
    public DeviceInfo2 get() {
        dagger.Lazy<Context> ct = DoubleCheck.lazy(contextProvider);
        List<SystemFeature> systemFeatures = featuresProvider.get();
        return new AndroidDeviceInfo(ct, systemFeatures);
    }
}

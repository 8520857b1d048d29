package app.remoteconfig;

import android.content.Context;

import com.ixtenix.compliance.api.Compliance;
import com.ixtenix.felis.core.config.Config;

import app.ads.EnvironmentInfo;
import app.cutout.CutoutHost;
import zenvario.ZenvaRio;
import engine.Analytics;
import tracking.TrackerSource;

/**
 * Produces a new RemoteConfigPostBody per get().
 */
public final class SessionFactory implements iv.c_2 {

    public final xv.a_2<Context> contextProvider;

    public final xv.a_2<EnvironmentInfo> scopeProvider;

    public final xv.a_2<Config> configProvider;

    /**
     * Field names differ from what they supply: storageProvider gives a CutoutHost,
     * sessionHolderProvider the installed apps, clockProvider analytics and policyProvider
     * ZenvaRio.
     */
    public final xv.a_2<CutoutHost> storageProvider;

    public final xv.a_2<TrackerSource> trackerProvider;

    public final xv.a_2<RemoteConfigInstalledApps> sessionHolderProvider;

    public final xv.a_2<Analytics> clockProvider;

    public final xv.a_2<Compliance> complianceProvider;

    public final xv.a_2<ZenvaRio> policyProvider;

    public final xv.a_2<kotlinx.coroutines.d_2> dispatcherProvider;

    public SessionFactory(
            xv.a_2<Context> contextProvider,
            xv.a_2<EnvironmentInfo> scopeProvider,
            xv.a_2<Config> configProvider,
            xv.a_2<CutoutHost> storageProvider,
            xv.a_2<TrackerSource> trackerProvider,
            xv.a_2<RemoteConfigInstalledApps> sessionHolderProvider,
            xv.a_2<Analytics> clockProvider,
            xv.a_2<Compliance> complianceProvider,
            xv.a_2<ZenvaRio> policyProvider,
            xv.a_2<kotlinx.coroutines.d_2> dispatcherProvider) {
        this.contextProvider = contextProvider;
        this.scopeProvider = scopeProvider;
        this.configProvider = configProvider;
        this.storageProvider = storageProvider;
        this.trackerProvider = trackerProvider;
        this.sessionHolderProvider = sessionHolderProvider;
        this.clockProvider = clockProvider;
        this.complianceProvider = complianceProvider;
        this.policyProvider = policyProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    @Override
    public Object get() {
        // All ten providers are resolved on every call, including Compliance and ZenvaRio, so
        // each must be obtainable by the time get() runs.
        return new RemoteConfigPostBody(
                this.contextProvider.get(),
                this.scopeProvider.get(),
                this.configProvider.get(),
                this.storageProvider.get(),
                this.trackerProvider.get(),
                this.sessionHolderProvider.get(),
                this.clockProvider.get(),
                this.complianceProvider.get(),
                this.policyProvider.get(),
                this.dispatcherProvider.get());
    }
}

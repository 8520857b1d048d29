/*
 * Assembles a full-screen ad holder for one activity: each get() call creates a new ActivityHolder
 * and fills its ten fields from ten injected sources, then returns it. Most values come from a
 * source's get(). The ad timings and the ad loader are instead read from the component held by two
 * keys. The lifecycle is taken straight from the ActivityRef instance and cast to p_2.
 */
package app.activity.injection;

import android.app.Activity;

import androidx.lifecycle.p_2;

import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;
import com.ixtenix.felis.core.session.Session;

import ads3.AdsProvider;

import ads4.FullScreenAdsBase;

import modules.BannerModule;

import factory.ActivityRef;
import factory.Factory;

import advertising.info.TimedEnvironmentInfo;

import inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class ActivityComponentProvider implements Factory {
    public final Provider<Activity> activityProvider;
    public final Provider<AdsProvider> analyticsProvider;
    public final ActivityRef appStateProvider;
    public final BannerModule.DispatcherKey complianceProvider;
    public final BannerModule.ConfigKey configProvider;
    public final BannerModule.ConnectivityKey connectionProvider;
    public final BannerModule.SessionKey contextHolder;
    public final BannerModule.RemoteConfigKey lifecycleProvider;
    public final BannerModule.StorageKey remoteConfigProvider;
    public final BannerModule.AppStateKey sessionProvider;

    /**
     * Parameter order differs from field order, and several field names do not match what they
     * supply: sessionProvider yields the ad timings, and lifecycleProvider yields the
     * TimedEnvironmentInfo stored as adReady. Match arguments by type when wiring.
     */
    public ActivityComponentProvider(Provider provider2, BannerModule.ConfigKey configKey, BannerModule.RemoteConfigKey remoteConfigKey, BannerModule.AppStateKey appStateKey, BannerModule.StorageKey storageKey, BannerModule.DispatcherKey dispatcherKey, ActivityRef activityRef, BannerModule.SessionKey sessionKey, BannerModule.ConnectivityKey connectivityKey, Provider provider22) {
        this.activityProvider = provider2;
        this.configProvider = configKey;
        this.lifecycleProvider = remoteConfigKey;
        this.sessionProvider = appStateKey;
        this.remoteConfigProvider = storageKey;
        this.complianceProvider = dispatcherKey;
        this.appStateProvider = activityRef;
        this.contextHolder = sessionKey;
        this.connectionProvider = connectivityKey;
        this.analyticsProvider = provider22;
    }

    @Override
    public Object get() {
        // Each call returns a fresh holder, so no two callers share one, and every field is
        // assigned before it is returned.
        FullScreenAdsBase fullScreenAdsBase = new ActivityHolder();
        fullScreenAdsBase.activity = this.activityProvider.get();
        fullScreenAdsBase.config = (Config) this.configProvider.get();
        fullScreenAdsBase.adReady = (TimedEnvironmentInfo) this.lifecycleProvider.get();
        // Unlike the other keys, these two reach into the key's component field directly instead
        // of calling get().
        fullScreenAdsBase.adTimings = this.sessionProvider.component.getAdTimings();
        fullScreenAdsBase.adLoader = this.remoteConfigProvider.component.getAdLoader();
        fullScreenAdsBase.mainDispatcher = (CoroutineDispatcher) this.complianceProvider.get();
        fullScreenAdsBase.lifecycle = (p_2) this.appStateProvider.instance;
        fullScreenAdsBase.session = (Session) this.contextHolder.get();
        fullScreenAdsBase.connectivityObserver = (ConnectivityObserver) this.connectionProvider.get();
        fullScreenAdsBase.adProvider = this.analyticsProvider.get();
        return fullScreenAdsBase;
    }
}

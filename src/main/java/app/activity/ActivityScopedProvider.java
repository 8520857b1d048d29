/*
 * Assembles a full-screen ad object on demand. Each call to get() creates a new TalbeVioImpl,
 * typed as FullScreenAdsBase, and sets ten of its fields from the suppliers injected through the
 * constructor. Most values come from a supplier's get() and are cast to the field's type. Two come
 * from accessors on a supplier's component, and the lifecycle comes from the instance field of an
 * ActivityRef. Nothing is cached, so every call yields a distinct object and asks each supplier
 * again.
 */
package app.activity;

import android.app.Activity;

import androidx.lifecycle.p_2;

import com.ixtenix.felis.core.config.Config;
import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver;
import com.ixtenix.felis.core.session.Session;

import ads3.AdsProvider;

import ads4.FullScreenAdsBase;

import app.provider.ActivityRef;
import app.provider.Provider2;
import app.settings.Settings;

import modules.BannerModule.ComponentHolder;
import modules.BannerModule.ConfigProvider;
import modules.BannerModule.ConnectivityProvider;
import modules.BannerModule.DispatcherKey;
import modules.BannerModule.SessionHolderProvider;
import modules.BannerModule.SessionProvider;
import modules.BannerModule.SettingsProvider;

public final class ActivityScopedProvider implements Provider2 {

    public final app.provider3.Provider2<Activity> activityProvider;
    public final ConfigProvider configProvider;
    public final SettingsProvider settingsProvider;
    public final SessionProvider sessionProvider;
    /**
     * Despite its name, this supplies the main coroutine scope, read through its component's
     * mainScope() in get().
     */
    public final ComponentHolder deviceInfoProvider;
    public final DispatcherKey dispatcherProvider;
    /**
     * Read through its instance field rather than a get() call, then cast to p_2 in get().
     */
    public final ActivityRef lifecycleProvider;
    public final SessionHolderProvider sessionHolderProvider;
    public final ConnectivityProvider connectivityProvider;
    /**
     * Supplies the AdsProvider stored in the new object's adProvider field.
     */
    public final app.provider3.Provider2<AdsProvider> analyticsProvider;


    public ActivityScopedProvider(
            final app.provider3.Provider2<Activity> activityProvider,
            final ConfigProvider configProvider,
            final SettingsProvider settingsProvider,
            final SessionProvider sessionProvider,
            final ComponentHolder deviceInfoProvider,
            final DispatcherKey dispatcherProvider,
            final ActivityRef lifecycleProvider,
            final SessionHolderProvider sessionHolderProvider,
            final ConnectivityProvider connectivityProvider,
            final app.provider3.Provider2<AdsProvider> analyticsProvider) {
        this.activityProvider = activityProvider;
        this.configProvider = configProvider;
        this.settingsProvider = settingsProvider;
        this.sessionProvider = sessionProvider;
        this.deviceInfoProvider = deviceInfoProvider;
        this.dispatcherProvider = dispatcherProvider;
        this.lifecycleProvider = lifecycleProvider;
        this.sessionHolderProvider = sessionHolderProvider;
        this.connectivityProvider = connectivityProvider;
        this.analyticsProvider = analyticsProvider;
    }

    @Override
    public Object get() {
        // Creates a new TalbeVioImpl on every call and fills its fields after construction, so
        // none of them is set while its constructor runs.
        FullScreenAdsBase instance = new TalbeVioImpl();
        instance.activity = activityProvider.get();
        // Each cast in this block throws ClassCastException if a supplier returns an object of
        // another type, and the half-filled instance is then never returned.
        instance.config = (Config) configProvider.get();
        instance.settings = (Settings) settingsProvider.get();
        // Both scopes are read from component accessors at call time, so the new object holds
        // whatever the components return when get() runs.
        instance.defaultScope = sessionProvider.component.defaultScope();
        instance.mainScope = deviceInfoProvider.component.mainScope();
        instance.mainDispatcher = (kotlinx.coroutines.CoroutineDispatcher) dispatcherProvider.get();
        instance.lifecycle = (p_2) lifecycleProvider.instance;
        instance.session = (Session) sessionHolderProvider.get();
        instance.connectivityObserver = (ConnectivityObserver) connectivityProvider.get();
        instance.adProvider = analyticsProvider.get();
        return instance;
    }
}

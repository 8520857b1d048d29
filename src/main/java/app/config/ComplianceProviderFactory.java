/*
 * Builds a new RemoteConfigRequestData on each get() call from the application context and eight
 * other dependencies. Most of them arrive through injected providers. The context comes from the
 * ActivityRef instance, and the anti-addiction policy is taken from a static holder rather than
 * injected. ConfigProviderFactory keeps this factory and hands it to the remote config network as
 * a Lazy.
 */
package app.config;

import android.content.Context;

import app.factory.Analytics;

import zenvario.ZenvaRioPolicy;

import com.ixtenix.compliance.api.Compliance;
import com.ixtenix.felis.core.config.Config;

import coremodule.AntiAddictionPolicyProvider;
import app.service.EnvironmentInfoProvider;

import countrymanager.CountryManager;

import factory.ActivityRef;
import factory.DependencyProvider;
import factory.Factory;

import advertising.info.EnvironmentInfo;

import inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class ComplianceProviderFactory implements Factory {
    public final DependencyProvider configProvider;
    public final DependencyProvider countryManagerProvider;
    public final InstalledAppsProviderFactory appsProviderFactory;
    public final DependencyProvider analyticsProvider;
    public final Provider<Compliance> complianceProvider;
    public final ActivityRef appModule;
    public final Provider<CoroutineDispatcher> dispatcherProvider;
    public final EnvironmentInfoProvider loggerModule;

    /**
     * Arguments map one-to-one to fields. loggerModule supplies EnvironmentInfo, and appsProvider
     * is the InstalledAppsProviderFactory whose result is cast to AppsProvider.
     */
    public ComplianceProviderFactory(ActivityRef appModule, EnvironmentInfoProvider loggerModule, DependencyProvider config, DependencyProvider countryManager, InstalledAppsProviderFactory appsProvider, DependencyProvider analytics, Provider compliance, Provider dispatcher) {
        this.appModule = appModule;
        this.loggerModule = loggerModule;
        this.configProvider = config;
        this.countryManagerProvider = countryManager;
        this.appsProviderFactory = appsProvider;
        this.analyticsProvider = analytics;
        this.complianceProvider = compliance;
        this.dispatcherProvider = dispatcher;
    }

    @Override
    public Object get() {
        // The Compliance and dispatcher values need no cast because their providers are typed.
        // Every other value is cast from Object, so a binding that returns another type fails here
        // with ClassCastException.
        RemoteConfigRequestData applicationInfo = new RemoteConfigRequestData(
            (Context) this.appModule.instance,
            (EnvironmentInfo) this.loggerModule.get(),
            (Config) this.configProvider.get(),
            (CountryManager) this.countryManagerProvider.get(),
            (AppsProvider) this.appsProviderFactory.get(),
            (Analytics) this.analyticsProvider.get(),
            this.complianceProvider.get(),
            (ZenvaRioPolicy) AntiAddictionPolicyProvider.Holder.INSTANCE.get(),
            this.dispatcherProvider.get()
        );
        return applicationInfo;
    }
}

/*
 * Binding factory that builds a new ConfigComplianceService on each get call. It reads the Context
 * held by the instance binding, the Config from the delegate binding, and the current Compliance,
 * EnvironmentInfo and AnalyticsTracker values from their providers.
 */
package di;

import android.content.Context;

import analytics.AnalyticsTracker;

import com.ixtenix.compliance.api.Compliance;
import com.ixtenix.felis.core.config.Config;

import advertising.info.EnvironmentInfo;

import inject.BindingFactory;
import inject.DelegateBinding;
import inject.InstanceBinding;

import app.service.EnvironmentInfoProvider;

import provision.ValueProvider;

public final class ConfigComplianceServiceFactory implements BindingFactory {
    public final InstanceBinding contextBinding;
    public final DelegateBinding configBinding;
    public final ValueProvider<Compliance> complianceProvider;
    public final EnvironmentInfoProvider environmentInfoProvider;
    public final ValueProvider<AnalyticsTracker> analyticsTrackerProvider;

    public ConfigComplianceServiceFactory(InstanceBinding contextBinding, DelegateBinding configBinding,
            ValueProvider complianceProvider, EnvironmentInfoProvider environmentInfoProvider,
            ValueProvider analyticsTrackerProvider) {
        this.contextBinding = contextBinding;
        this.configBinding = configBinding;
        this.complianceProvider = complianceProvider;
        this.environmentInfoProvider = environmentInfoProvider;
        this.analyticsTrackerProvider = analyticsTrackerProvider;
    }

    @Override
    public Object get() {
        // The binding's stored instance is read directly and cast, so it must hold a Context.
        Context context = (Context) contextBinding.instance;
        // Fetched from the delegate binding on every call and cast to Config.
        Config config = (Config) configBinding.get();
        Compliance compliance = complianceProvider.get();
        EnvironmentInfo environmentInfo = (EnvironmentInfo) environmentInfoProvider.get();
        AnalyticsTracker analyticsTracker = analyticsTrackerProvider.get();
        // Every dependency is fetched again on each call and nothing is cached here, so each call
        // yields a separate service.
        return new ConfigComplianceService(context, config, compliance, environmentInfo, analyticsTracker);
    }
}

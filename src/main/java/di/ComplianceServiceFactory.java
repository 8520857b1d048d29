/*
 * Binding factory that builds a new ComplianceService on each get call, from the current
 * Compliance value and the EnvironmentInfo from the environment provider.
 */
package di;

import com.ixtenix.compliance.api.Compliance;

import advertising.info.EnvironmentInfo;

import inject.BindingFactory;

import app.service.EnvironmentInfoProvider;

import provision.ValueProvider;

public final class ComplianceServiceFactory implements BindingFactory {
    public final ValueProvider<Compliance> complianceProvider;
    public final EnvironmentInfoProvider environmentInfoProvider;

    public ComplianceServiceFactory(ValueProvider complianceProvider, EnvironmentInfoProvider environmentInfoProvider) {
        this.complianceProvider = complianceProvider;
        this.environmentInfoProvider = environmentInfoProvider;
    }

    @Override
    public Object get() {
        Compliance compliance = complianceProvider.get();
        // The cast throws if the provider returns anything other than EnvironmentInfo.
        EnvironmentInfo environmentInfo = (EnvironmentInfo) environmentInfoProvider.get();
        return new ComplianceService(compliance, environmentInfo);
    }
}

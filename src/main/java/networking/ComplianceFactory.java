/*
 * Dagger factory that builds a new ComplianceManager on each get() call from a Compliance and an
 * EnvironmentInfo.
 */
package networking;

import app.ads.EnvironmentInfo;
import com.ixtenix.compliance.api.Compliance;

public final class ComplianceFactory implements dagger.internal.Factory {
    public final javax.inject.Provider<Compliance> complianceProvider;
    public final javax.inject.Provider<EnvironmentInfo> consentProvider;

    public ComplianceFactory(javax.inject.Provider<Compliance> complianceProvider, javax.inject.Provider<EnvironmentInfo> consentProvider) {
        this.complianceProvider = complianceProvider;
        this.consentProvider = consentProvider;
    }

    @Override
    public Object get() {
        // Both providers are resolved on every call, and nothing is cached, so each call may yield
        // a distinct manager.
        return new ComplianceManager(complianceProvider.get(), consentProvider.get());
    }
}

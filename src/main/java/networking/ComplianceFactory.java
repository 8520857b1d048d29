package networking;

import app.ads.EnvironmentInfo;
import com.ixtenix.compliance.api.Compliance;

/**
 * Each get() builds a new ComplianceManager from the current Compliance and EnvironmentInfo.
 */
public final class ComplianceFactory implements dagger.internal.Factory {
    public final xv.a_2<Compliance> complianceProvider;
    public final xv.a_2<EnvironmentInfo> consentProvider;

    public ComplianceFactory(xv.a_2<Compliance> complianceProvider, xv.a_2<EnvironmentInfo> consentProvider) {
        this.complianceProvider = complianceProvider;
        this.consentProvider = consentProvider;
    }

    @Override
    public Object get() {
        return new ComplianceManager(complianceProvider.get(), consentProvider.get());
    }
}

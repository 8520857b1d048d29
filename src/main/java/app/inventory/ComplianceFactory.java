/*
 * Wraps the Compliance from its provider in a new CacheState on each get call, so every caller
 * gets its own wrapper.
 */
package app.inventory;

import app.ads.provider2.ComplianceSourceProvider;

import com.ixtenix.compliance.api.Compliance;

public final class ComplianceFactory implements mx.c_2 {

    public final ComplianceSourceProvider complianceSource;

    public ComplianceFactory(ComplianceSourceProvider complianceSource) {
        this.complianceSource = complianceSource;
    }

    @Override
    public Object get() {
        Compliance compliance = (Compliance) complianceSource.get();
        return new CacheState(compliance);
    }
}

package app.compliance5;

import app.compliance.UserProfile;
import app.compliance4.ComplianceCheckerProvider;
import app.data.ComplianceStore;
import iv.c_2;
import xv.a_2;

/**
 * Each get() builds a new ComplianceSubjectProvider and asks every provider for its value on that
 * call. Nothing is kept between calls.
 */
public final class DependencyFactory implements c_2 {
    public final a_2<UserProfile> stateProvider;
    public final a_2<ComplianceStore> settingsProvider;
    public final a_2<ComplianceCheckerProvider> storageProvider;

    public DependencyFactory(a_2<UserProfile> stateProvider, a_2<ComplianceStore> settingsProvider, a_2<ComplianceCheckerProvider> storageProvider) {
        this.stateProvider = stateProvider;
        this.settingsProvider = settingsProvider;
        this.storageProvider = storageProvider;
    }

    @Override
    public Object get() {
        UserProfile dependencyOne = stateProvider.get();
        ComplianceStore dependencyTwo = settingsProvider.get();
        ComplianceCheckerProvider dependencyThree = storageProvider.get();
        return new ComplianceSubjectProvider(dependencyOne, dependencyTwo, dependencyThree);
    }
}

/*
 * Dagger factory that builds a new ComplianceSubjectProvider from three injected providers each
 * time get() is called.
 */
package app.compliance5;

import app.compliance.UserProfile;
import app.compliance4.ComplianceCheckerProvider;
import app.data.ComplianceStore;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class DependencyFactory implements Factory<ComplianceSubjectProvider> {
    public final Provider<UserProfile> stateProvider;
    public final Provider<ComplianceStore> settingsProvider;
    public final Provider<ComplianceCheckerProvider> storageProvider;

    public DependencyFactory(Provider<UserProfile> stateProvider, Provider<ComplianceStore> settingsProvider, Provider<ComplianceCheckerProvider> storageProvider) {
        this.stateProvider = stateProvider;
        this.settingsProvider = settingsProvider;
        this.storageProvider = storageProvider;
    }

    @Override
    public ComplianceSubjectProvider get() {
        // Resolves the three dependencies in field order and passes them positionally to the
        // constructor. This class caches nothing, so every call repeats the lookups and returns a
        // distinct instance.
        UserProfile dependencyOne = stateProvider.get();
        ComplianceStore dependencyTwo = settingsProvider.get();
        ComplianceCheckerProvider dependencyThree = storageProvider.get();
        return new ComplianceSubjectProvider(dependencyOne, dependencyTwo, dependencyThree);
    }
}

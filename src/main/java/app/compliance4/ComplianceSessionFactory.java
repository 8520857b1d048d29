/*
 * Supplies a ComplianceCheckerFactory for Dagger injection. The constructor stores five providers.
 * Each get() asks every provider for one value and passes the five values to a new
 * ComplianceCheckerFactory. No result is kept, so two get() calls return two distinct objects,
 * holding whatever the providers handed back.
 */
package app.compliance4;

import dagger.internal.Factory;
import javax.inject.Provider;
import android.content.Context;

import app.ads.EnvironmentInfo;
import app.data.ComplianceStore;
import app.provider.EvaluatorFactory;

import com.ixtenix.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider;

public final class ComplianceSessionFactory implements Factory<ComplianceCheckerFactory> {
    public final Provider<EnvironmentInfo> environmentInfoProvider;
    public final Provider<ComplianceStore> complianceStoreProvider;
    public final Provider<SharedPreferencesDataProvider> preferencesProvider;
    public final Provider<EvaluatorFactory> evaluatorFactoryProvider;
    public final Provider<Context> contextProvider;

    public ComplianceSessionFactory(Provider<EnvironmentInfo> environmentInfoProvider, Provider<ComplianceStore> complianceStoreProvider, Provider<SharedPreferencesDataProvider> preferencesProvider, Provider<EvaluatorFactory> evaluatorFactoryProvider, Provider<Context> contextProvider) {
        this.environmentInfoProvider = environmentInfoProvider;
        this.complianceStoreProvider = complianceStoreProvider;
        this.preferencesProvider = preferencesProvider;
        this.evaluatorFactoryProvider = evaluatorFactoryProvider;
        this.contextProvider = contextProvider;
    }

    @Override
    public ComplianceCheckerFactory get() {
        EnvironmentInfo environmentInfo = this.environmentInfoProvider.get();
        ComplianceStore complianceStore = this.complianceStoreProvider.get();
        SharedPreferencesDataProvider sharedPreferencesDataProvider = this.preferencesProvider.get();
        EvaluatorFactory evaluatorFactory = this.evaluatorFactoryProvider.get();
        Context context = this.contextProvider.get();
        // The locals above are fetched in constructor-parameter order, so a provider that builds
        // its value on demand runs in that sequence. The value is built before this constructor
        // call starts.
        return new ComplianceCheckerFactory(environmentInfo, complianceStore, sharedPreferencesDataProvider, evaluatorFactory, context);
    }
}

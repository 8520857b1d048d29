package app.compliance4;

import android.content.Context;

import app.ads.EnvironmentInfo;
import app.data.ComplianceStore;
import app.provider.EvaluatorFactory;

import com.ixtenix.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider;

/**
 * Each get() resolves all five providers and builds a new ComplianceCheckerFactory; this class
 * keeps no instance between calls.
 */
public final class ComplianceSessionFactory implements iv.c_2 {
    public final xv.a_2<EnvironmentInfo> environmentInfoProvider;
    public final xv.a_2<ComplianceStore> complianceStoreProvider;
    public final xv.a_2<SharedPreferencesDataProvider> preferencesProvider;
    public final xv.a_2<EvaluatorFactory> evaluatorFactoryProvider;
    public final xv.a_2<Context> contextProvider;

    public ComplianceSessionFactory(xv.a_2<EnvironmentInfo> environmentInfoProvider, xv.a_2<ComplianceStore> complianceStoreProvider, xv.a_2<SharedPreferencesDataProvider> preferencesProvider, xv.a_2<EvaluatorFactory> evaluatorFactoryProvider, xv.a_2<Context> contextProvider) {
        this.environmentInfoProvider = environmentInfoProvider;
        this.complianceStoreProvider = complianceStoreProvider;
        this.preferencesProvider = preferencesProvider;
        this.evaluatorFactoryProvider = evaluatorFactoryProvider;
        this.contextProvider = contextProvider;
    }

    @Override
    public Object get() {
        // Providers are read in constructor order; if one throws, later ones are not read and no
        // checker is built.
        EnvironmentInfo environmentInfo = this.environmentInfoProvider.get();
        ComplianceStore complianceStore = this.complianceStoreProvider.get();
        SharedPreferencesDataProvider sharedPreferencesDataProvider = this.preferencesProvider.get();
        EvaluatorFactory evaluatorFactory = this.evaluatorFactoryProvider.get();
        Context context = this.contextProvider.get();
        // Arguments are positional and must follow the checker's constructor order; the return
        // type is Object, so callers cast.
        return new ComplianceCheckerFactory(environmentInfo, complianceStore, sharedPreferencesDataProvider, evaluatorFactory, context);
    }
}

package app.consent;

import app.ads.EnvironmentInfo;
import app.data.ComplianceStore;
import app.data.JsonSerializer;
import app.provider.EvaluatorFactory;
import com.ixtenix.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider;
import engine.Analytics;
import scope.AppScope;

/**
 * Builds a PreferenceCollectorController from nine injected holders. Nothing is cached here, so
 * get() yields a new controller on every call.
 */
public final class ConsentModuleFactory implements iv.c_2 {

    public final xv.a_2<SharedPreferencesDataProvider> storeProvider;
    public final xv.a_2<Analytics> dataProvider;
    public final xv.a_2<ComplianceStore> adProvider;
    public final xv.a_2<CollectionListener> configProvider;
    public final xv.a_2<PreferenceCollectorCallback> dispatcherProvider;
    public final xv.a_2<EvaluatorFactory> networkProvider;
    public final xv.a_2<JsonSerializer> adTypeProvider;
    public final xv.a_2<EnvironmentInfo> prefsProvider;
    public final xv.a_2<AppScope> serviceProvider;

    public ConsentModuleFactory(xv.a_2<SharedPreferencesDataProvider> storeProvider,
                                xv.a_2<Analytics> dataProvider,
                                xv.a_2<ComplianceStore> adProvider,
                                xv.a_2<CollectionListener> configProvider,
                                xv.a_2<PreferenceCollectorCallback> dispatcherProvider,
                                xv.a_2<EvaluatorFactory> networkProvider,
                                xv.a_2<JsonSerializer> adTypeProvider,
                                xv.a_2<EnvironmentInfo> prefsProvider,
                                xv.a_2<AppScope> serviceProvider) {
        this.storeProvider = storeProvider;
        this.dataProvider = dataProvider;
        this.adProvider = adProvider;
        this.configProvider = configProvider;
        this.dispatcherProvider = dispatcherProvider;
        this.networkProvider = networkProvider;
        this.adTypeProvider = adTypeProvider;
        this.prefsProvider = prefsProvider;
        this.serviceProvider = serviceProvider;

    }

    @Override
    public Object get() {
        // Arguments are matched to the controller's constructor by position. The type parameters,
        // not the field names, show what each field holds, so keep this order when adding or
        // moving a field.
        return new PreferenceCollectorController(storeProvider.get(),
                dataProvider.get(),
                adProvider.get(),
                configProvider.get(),
                dispatcherProvider.get(),
                networkProvider.get(),
                adTypeProvider.get(),
                prefsProvider.get(),
                serviceProvider.get());
    }
}

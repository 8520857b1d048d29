/*
 * Dagger factory for PreferenceCollectorController that holds nine providers and resolves them
 * only when get is called. It is typed with the controller, so get returns the controller itself
 * rather than Object. Each get call resolves all nine providers in field order and builds a new
 * controller. Whether two controllers share a dependency depends on the providers' own scoping,
 * not on anything here.
 */
package app.consent;

import dagger.internal.Factory;
import javax.inject.Provider;
import kotlinx.coroutines.CoroutineScope;
import app.ads.EnvironmentInfo;
import app.data.ComplianceStore;
import app.data.JsonSerializer;
import app.provider.EvaluatorFactory;
import com.ixtenix.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider;
import engine.Analytics;

public final class ConsentModuleFactory implements Factory<PreferenceCollectorController> {

    public final Provider<SharedPreferencesDataProvider> storeProvider;
    public final Provider<Analytics> dataProvider;
    public final Provider<ComplianceStore> adProvider;
    public final Provider<CollectionListener> configProvider;
    public final Provider<PreferenceCollectorCallback> dispatcherProvider;
    public final Provider<EvaluatorFactory> networkProvider;
    public final Provider<JsonSerializer> adTypeProvider;
    public final Provider<EnvironmentInfo> prefsProvider;
    public final Provider<CoroutineScope> serviceProvider;

    public ConsentModuleFactory(Provider<SharedPreferencesDataProvider> storeProvider,
                                Provider<Analytics> dataProvider,
                                Provider<ComplianceStore> adProvider,
                                Provider<CollectionListener> configProvider,
                                Provider<PreferenceCollectorCallback> dispatcherProvider,
                                Provider<EvaluatorFactory> networkProvider,
                                Provider<JsonSerializer> adTypeProvider,
                                Provider<EnvironmentInfo> prefsProvider,
                                Provider<CoroutineScope> serviceProvider) {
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

    /**
     * The arguments follow the controller's constructor parameter order, from the
     * shared-preferences data provider first to the coroutine scope last. A new controller is
     * created on every call. If one provider fails to resolve, get fails before the controller is
     * built.
     */
    @Override
    public PreferenceCollectorController get() {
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

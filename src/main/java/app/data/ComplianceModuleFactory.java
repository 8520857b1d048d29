/*
 * Builds a new ComplianceModule on every get call. It pulls a data provider, a shared preferences
 * data provider, a JSON serializer, a coroutine scope and a dispatcher from its providers, and
 * passes them to the module's constructor in that order.
 */
package app.data;

import com.ixtenix.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider;

import dagger.internal.Factory;
import data.DataProvider;
import javax.inject.Provider;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class ComplianceModuleFactory implements Factory<ComplianceModule> {

    public final Provider<DataProvider> dataProvider;

    public final Provider<SharedPreferencesDataProvider> preferencesProvider;

    public final Provider<JsonSerializer> serializerProvider;

    public final Provider<CoroutineScope> scopeProvider;

    public final Provider<CoroutineDispatcher> dispatcherProvider;

    public ComplianceModuleFactory(Provider<DataProvider> provider, Provider<SharedPreferencesDataProvider> provider2, Provider<JsonSerializer> provider3, Provider<CoroutineScope> provider4, Provider<CoroutineDispatcher> provider5) {
        this.dataProvider = provider;
        this.preferencesProvider = provider2;
        this.serializerProvider = provider3;
        this.scopeProvider = provider4;
        this.dispatcherProvider = provider5;
    }

    /**
     * All five dependencies are resolved eagerly on each call, so the scoping of the given
     * providers decides whether two modules share instances.
     */
    @Override
    public ComplianceModule get() {
        DataProvider dataProvider = this.dataProvider.get();
        SharedPreferencesDataProvider sharedPreferencesDataProvider = this.preferencesProvider.get();
        JsonSerializer jsonSerializer = this.serializerProvider.get();
        CoroutineScope coroutineScope = this.scopeProvider.get();
        CoroutineDispatcher dispatcherDefault = this.dispatcherProvider.get();
        return new ComplianceModule(dataProvider, sharedPreferencesDataProvider, jsonSerializer, coroutineScope, dispatcherDefault);
    }
}

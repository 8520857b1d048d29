package app.data;

import com.ixtenix.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider;

import data.DataProvider;

import yw.x_2;

/**
 * Builds a new ComplianceModule on every get, and nothing is cached here.
 */
public final class ComplianceModuleFactory implements iv.c_2 {

    public final xv.a_2<DataProvider> dataProvider;

    public final xv.a_2<SharedPreferencesDataProvider> preferencesProvider;

    public final xv.a_2<JsonSerializer> serializerProvider;

    public final xv.a_2<x_2> scopeProvider;

    public final xv.a_2<kotlinx.coroutines.d_2> dispatcherProvider;

    public ComplianceModuleFactory(xv.a_2<DataProvider> provider, xv.a_2<SharedPreferencesDataProvider> provider2, xv.a_2<JsonSerializer> provider3, xv.a_2<x_2> provider4, xv.a_2<kotlinx.coroutines.d_2> provider5) {
        this.dataProvider = provider;
        this.preferencesProvider = provider2;
        this.serializerProvider = provider3;
        this.scopeProvider = provider4;
        this.dispatcherProvider = provider5;
    }

    /**
     * All five providers are resolved on each call, in the order of the module's constructor
     * arguments, and passed straight through.
     */
    @Override
    public Object get() {
        DataProvider dataProvider = this.dataProvider.get();
        SharedPreferencesDataProvider sharedPreferencesDataProvider = this.preferencesProvider.get();
        JsonSerializer jsonSerializer = this.serializerProvider.get();
        x_2 coroutineScope = this.scopeProvider.get();
        kotlinx.coroutines.d_2 dispatcherDefault = this.dispatcherProvider.get();
        return new ComplianceModule(dataProvider, sharedPreferencesDataProvider, jsonSerializer, coroutineScope, dispatcherDefault);
    }
}

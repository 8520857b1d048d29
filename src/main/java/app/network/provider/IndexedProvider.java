/*
 * Returns one of two dependencies, chosen by the kind fixed at construction. Kind 0 gives the
 * default dispatcher, and any other kind gives the settings Retrofit.
 */
package app.network.provider;

import app.component.ServiceLocator;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class IndexedProvider implements Provider<Object> {

    public final int kind;

    public final ServiceLocator source;

    public IndexedProvider(ServiceLocator source, int value) {
        this.kind = value;
        this.source = source;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 0:
                return this.source.getDefaultDispatcher();
            // For example, kinds 1 and -3 both land here; dagger's Preconditions throws
            // NullPointerException if getSettings returns null.
            default:
                Retrofit service = this.source.getSettings();
                Preconditions.checkNotNullFromComponent(service);
                return service;

        }
    }
}

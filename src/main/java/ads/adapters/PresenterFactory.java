package ads.adapters;

import app.ads.overlay.AppServices;

import ads.adapter.AdFilterBuilder;

public final class PresenterFactory implements dagger.internal.Factory {

    public final javax.inject.Provider<AppServices> sessionProvider;

    public final javax.inject.Provider<AdFilterBuilder> clockProvider;

    public PresenterFactory(javax.inject.Provider<AppServices> sessionProvider, javax.inject.Provider<AdFilterBuilder> clockProvider) {
        this.sessionProvider = sessionProvider;
        this.clockProvider = clockProvider;
    }

    @Override
    public Object get() {
        // Each get() creates a new network adapter factory (NavidAdapterFactory, this version's
        // AdAdapterFactory) from the current AppServices and the AdFilterBuilder supplied by
        // clockProvider.
        return new NavidAdapterFactory(
                this.sessionProvider.get(),
                this.clockProvider.get()
        );
    }
}

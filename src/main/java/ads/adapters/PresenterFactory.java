package ads.adapters;

import app.ads.overlay.AppServices;

import ads.adapter.AdFilterBuilder;

public final class PresenterFactory implements iv.c_2 {

    public final xv.a_2<AppServices> sessionProvider;

    public final xv.a_2<AdFilterBuilder> clockProvider;

    public PresenterFactory(xv.a_2<AppServices> sessionProvider, xv.a_2<AdFilterBuilder> clockProvider) {
        this.sessionProvider = sessionProvider;
        this.clockProvider = clockProvider;
    }

    @Override
    public Object get() {
        // Each get() creates a new AdAdapterFactory from the current AppServices and the
        // AdFilterBuilder supplied by clockProvider.
        return new AdAdapterFactory(
                this.sessionProvider.get(),
                this.clockProvider.get()
        );
    }
}

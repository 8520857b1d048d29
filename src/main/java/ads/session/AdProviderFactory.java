package ads.session;

import ads.events.AdUnitEventBus;
import app.ads.overlay.AppServices;

/**
 * Each get call builds a new AdEventReporter from whatever the two providers return at that
 * moment.
 */
public final class AdProviderFactory implements iv.c_2 {

    public final xv.a_2<AppServices> firstProvider;
    public final xv.a_2<AdUnitEventBus> secondProvider;

    public AdProviderFactory(xv.a_2<AppServices> firstProvider, xv.a_2<AdUnitEventBus> secondProvider) {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
    }

    @Override
    public Object get() {
        return new AdEventReporter(firstProvider.get(), secondProvider.get());
    }
}

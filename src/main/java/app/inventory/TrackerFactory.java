/*
 * Creates a new NewsData on each get call from an InventoryConfigManager, an Analytics and a
 * RealtimeEventsService, each fetched from its own provider at call time.
 */
package app.inventory;

import app.ads.provider2.StorageProvider;

import app.factory.Analytics;

import com.ixtenix.inventory.navidad.o7.services.RealtimeEventsService;

public final class TrackerFactory implements mx.c_2 {

    public final m30.a_2<InventoryConfigManager> contextProvider;
    public final StorageProvider storageSource;
    public final mx.e_2 optionsSource;

    /**
     * Parameter names don't match the fields: contextProvider2 fills optionsSource, which yields
     * the RealtimeEventsService, and storageProvider fills storageSource, which yields Analytics.
     */
    public TrackerFactory(m30.a_2 provider, StorageProvider storageProvider, mx.e_2 contextProvider2) {
        this.contextProvider = provider;
        this.storageSource = storageProvider;
        this.optionsSource = contextProvider2;
    }

    @Override
    public Object get() {
        InventoryConfigManager configManager = contextProvider.get();
        Analytics analytics = (Analytics) storageSource.get();
        RealtimeEventsService realtimeEvents = (RealtimeEventsService) optionsSource.get();
        return new NewsData(configManager, analytics, realtimeEvents);
    }
}

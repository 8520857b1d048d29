/*
 * Bundles the services the ad code shares into one object that is built once from six
 * collaborators and passed around whole. The constructor stores each service as given. It reuses
 * the legislation service as the banner image source and as the input of a fresh AdsConfiguration.
 * It also creates its own event bus, so every holder of one AppServices sees the same bus.
 * RtbRequestContext reads the persistence, legislation and app-context services from it.
 */
package app.ads.overlay;

import androidx.annotation.NonNull;

import ads.config.InventoryConfigSource;
import ads.execution.TaskExecutor;
import ads.model.AdEventListener;
import ads.model.AdStore;
import ads.model.AppInfoProvider;
import ads.model.MetadataSource;

public class AppServices {

    public final InventoryConfigSource appContextService;

    public final MetadataSource persistenceService;

    public final AdEventListener analyticsService;

    public final AppInfoProvider legislationService;

    /** The offline banner's image source (OfflineBannerAd): the legislation service's getBitmap. */
    public final AppInfoProvider bannerImageSource;

    public final AdStore adProviderService;

    public final TaskExecutor complianceService;

    /** The banner and display settings AdmobBannerAdapter's size is built from (AdHelper). */
    public final AdsConfiguration configuration;

    /** Shown adapters handed on once ready (AdInfoKt.dispatchWithWait). */
    public final AdapterEventBus eventBus = new AdapterEventBus();

    /**
     * Every field but the event bus is assigned here and never again. bannerImageSource and
     * legislationService end up as the same object, so changing one of them means changing both
     * assignments.
     */
    public AppServices(InventoryConfigSource appContextService, MetadataSource persistenceService, AdEventListener analyticsService, AppInfoProvider legislationService, AdStore adProviderService, TaskExecutor complianceService) {
        this.persistenceService = persistenceService;
        this.analyticsService = analyticsService;
        this.legislationService = legislationService;
        this.bannerImageSource = legislationService;
        this.appContextService = appContextService;
        this.adProviderService = adProviderService;
        this.complianceService = complianceService;
        this.configuration = new AdsConfiguration(legislationService);
    }

    @NonNull
    @Override
    public String toString() {
        // Builds a one-line summary from each service's simple class name. It calls getClass on
        // five of the services, so a null in any of them throws NullPointerException.
        return String.format("AppService [PersistenceService - %s, LegislationService - %s, AnalyticsService " +
                        "- %s,AppContextService - %s,AdProviderService - %s]",
                appContextService.getClass().getSimpleName(),
                persistenceService.getClass().getSimpleName(),
                analyticsService.getClass().getSimpleName(),
                legislationService.getClass().getSimpleName(),
                adProviderService.getClass().getSimpleName());
    }
}

/*
 * Adapter factory for the OFFLINE request type that turns a banner adapter config into an
 * OfflineBannerAd built on the shared AppServices and AdFilterBuilder. createAdapter first builds
 * the filter list from the adapter config. It then picks the adapter by ad type and provider id,
 * and takes each tuning value from the selector config when the adapter config leaves it null. Any
 * other type or provider yields null, so callers must handle a missing adapter.
 */
package app.ads.offline;

import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig;

import ads.adapter.AbstractAdapterFactory;
import ads.adapter.AdFilterBuilder;
import ads.adapter.AdapterListener;
import ads.callbacks2.AdEventTracker;
import ads.execution.TaskExecutor;
import ads.format.AdRequestType;

import app.ads.overlay.AppServices;

import filter.AdFilter;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class OfflineAdNetwork extends AbstractAdapterFactory {

    public AppServices networkConfig;
    public AdFilterBuilder bidderFactory;

    public OfflineAdNetwork(AppServices networkConfig, AdFilterBuilder bidderFactory) {
        this.networkConfig = networkConfig;
        this.bidderFactory = bidderFactory;
    }

    @Override
    public Set<AdRequestType> getFactoryImplementations() {
        // Builds a new one-element set on every call, so no two callers share the same set.
        return new HashSet<AdRequestType>() {{
            add(AdRequestType.OFFLINE);
        }};
    }

    @Override
    public String getAdNetworkId() {
        return "Outfit7";
    }

    @Override
    public AdAdapter createAdapter(String adType,
                                   TaskExecutor taskExecutor,
                                   NavidAdConfig.AdapterConfig adapterConfig,
                                   NavidAdConfig.SelectorConfig selectorConfig,
                                   AdapterListener listener) {

        // Filters are built before the type check, so they are built even when the method ends up
        // returning null.
        List<AdFilter> filters = bidderFactory.buildFilters(adapterConfig, networkConfig);

        // A null adType makes the String switch throw NullPointerException, and only the exact
        // lower-case banner type is handled.
        switch (adType) {
            case "banner":
                if ("o7offline".equals(adapterConfig.adProviderId)) {
                    // Adapter values win over selector defaults: with adapterConfig.priority null
                    // and selectorConfig.priority 5, the banner gets priority 5.
                    return new OfflineBannerAd(adapterConfig.adProviderId,
                            adapterConfig.placementId,
                            adapterConfig.refresh,
                            adapterConfig.bidderTimeoutMs != null ? adapterConfig.bidderTimeoutMs : selectorConfig.bidderTimeoutMs,
                            adapterConfig.priority != null ? adapterConfig.priority : selectorConfig.priority,
                            adapterConfig.floorPrice != null ? adapterConfig.floorPrice : selectorConfig.floorPrice,
                            filters,
                            networkConfig,
                            taskExecutor,
                            new AdEventTracker(networkConfig),
                            adapterConfig.getRefreshDelaySecs());
                }
        }
        return null;
    }
}

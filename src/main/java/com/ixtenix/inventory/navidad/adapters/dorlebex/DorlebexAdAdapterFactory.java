/*
 * Turns one ad-group config into a Dorlebex ad adapter. createAdapter builds the group's filter
 * list from the config and app services, then picks a private builder by the ad-type string. Each
 * builder gives the adapter the same filter list, the shared app services, the loader, a new
 * AdEventTracker, the DorlebexProxy singleton and the group's ecpm. Each builder uses the group's
 * timeout, or the selector config's default when the group's timeout is null. Only the banner
 * builder also resolves a refresh interval and limit.
 */
package com.ixtenix.inventory.navidad.adapters.dorlebex;

import androidx.annotation.Keep;

import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig;

import ads.DorlebexProxy;
import ads.adapter.AbstractAdapterFactory;
import ads.adapter.AdFilterBuilder;
import ads.adapter.AdapterListener;
import ads.callbacks2.AdEventTracker;
import ads.execution.TaskExecutor;
import ads.format.AdRequestType;
import app.ads.overlay.AppServices;
import filter.AdFilter;
import g.p.f.b.i.m.DorlebexRewardedAd;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Builds Dorlebex adapters for the "video", "banner" and "interstitial" ad types. Each adapter gets
 * its own filter list, built from the ad group.
 */
@Keep
public class DorlebexAdAdapterFactory extends AbstractAdapterFactory {
    /**
     * Shared with every adapter and every AdEventTracker this factory creates.
     */
    public AppServices appServices;
    /**
     * Asked for a fresh filter list on each createAdapter call.
     */
    public AdFilterBuilder filterFactory;

    public DorlebexAdAdapterFactory(AppServices appServices, AdFilterBuilder filterFactory) {
        this.appServices = appServices;
        this.filterFactory = filterFactory;
    }

    @Override
    public AdAdapter createAdapter(String adType, TaskExecutor adLoader, NavidAdConfig.AdapterConfig config, NavidAdConfig.SelectorConfig adService,
                           AdapterListener listener) {
        // Built before the type is checked, so a type that yields no adapter still costs a
        // buildFilters call.
        List<AdFilter> adGroupFilters = filterFactory.buildFilters(config, appServices);
        AdAdapter navidAppOpenAd = null;
        // A switch on a String first calls hashCode, so a null adType throws NullPointerException
        // before any case is tried; a type outside the three cases leaves the result null.
        switch (adType) {
            case "video":
                navidAppOpenAd = createRewardedAdapter(adLoader, config, adService, adGroupFilters, listener);
                break;
            case "banner":
                navidAppOpenAd = createBannerAdapter(adLoader, config, adService, adGroupFilters, listener);
                break;
            case "interstitial":
                navidAppOpenAd = createInterstitialAdapter(adLoader, config, adService, adGroupFilters, listener);
                break;
        }
        return navidAppOpenAd;
    }

    private AdAdapter createBannerAdapter(TaskExecutor loader,
                                           NavidAdConfig.AdapterConfig adGroup,
                                           NavidAdConfig.SelectorConfig adService,
                                           List<AdFilter> filters,
                                           AdapterListener listener) {

        // Each setting prefers the group's value and falls back to the selector config only when
        // that value is null. For example, a null group timeout with a selector default of 10
        // gives 10, while a group refresh limit of 3 is kept whatever the selector says.
        return new g.p.f.b.i.m.DorlebexBannerAd(
                adGroup.adProviderId,
                adGroup.getSdkId(),
                adGroup.getAdEnabled(),
                adGroup.getTimeout() == null ? adService.getDefaultTimeout() : adGroup.getTimeout(),
                adGroup.getRefreshInterval() == null ? adService.getRefreshInterval() : adGroup.getRefreshInterval(),
                adGroup.getRefreshLimit() == null ? adService.getRefreshLimit() : adGroup.getRefreshLimit(),
                adGroup.placement,
                filters,
                appServices,
                loader,
                new AdEventTracker(appServices), DorlebexProxy.INSTANCE, adGroup.getEcpm());
    }

    private AdAdapter createInterstitialAdapter(TaskExecutor loader,
                                                 NavidAdConfig.AdapterConfig adGroup,
                                                 NavidAdConfig.SelectorConfig adService,
                                                 List<AdFilter> filters,
                                                 AdapterListener listener) {
        // Uses the same timeout fallback as the banner but takes no refresh settings, so the
        // selector's refresh interval and limit play no part for interstitials.
        return new g.p.f.b.i.m.DorlebexInterstitialAd(
                adGroup.adProviderId,
                adGroup.getSdkId(),
                adGroup.getAdEnabled(),
                adGroup.getTimeout() == null ? adService.getDefaultTimeout() : adGroup.getTimeout(),
                adGroup.placement,
                filters,
                appServices,
                loader,
                new AdEventTracker(appServices), DorlebexProxy.INSTANCE, adGroup.getEcpm());
    }

    private AdAdapter createRewardedAdapter(TaskExecutor loader,
                                             NavidAdConfig.AdapterConfig adGroup,
                                             NavidAdConfig.SelectorConfig adService,
                                             List<AdFilter> filters,
                                             AdapterListener listener) {
        // Built for "video"; the group's adapter type is never read here, so every video group
        // gets this rewarded adapter.
        return new DorlebexRewardedAd(
                adGroup.adProviderId,
                adGroup.getSdkId(),
                adGroup.getAdEnabled(),
                adGroup.getTimeout() == null ? adService.getDefaultTimeout() : adGroup.getTimeout(),
                adGroup.placement,
                filters,
                appServices,
                loader,
                new AdEventTracker(appServices), DorlebexProxy.INSTANCE, adGroup.getEcpm());
    }

    @Override
    public Set<AdRequestType> getFactoryImplementations() {
        // An anonymous HashSet subclass filled by its instance initializer; a new set is made on
        // each call, so a caller that changes it does not affect later calls.
        return new HashSet<AdRequestType>() {{
            add(AdRequestType.DEFAULT);
        }};
    }

    @Override
    public String getAdNetworkId() {
        // A constant; nothing in this factory reads it.
        return "Dorlebex";
    }
}

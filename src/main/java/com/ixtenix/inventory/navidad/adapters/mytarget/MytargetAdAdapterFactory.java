/*
 * Turns one ad-group config into a MyTarget ad adapter. createAdapter builds the group's filter
 * list, copies the data-sharing flag into the group's provider parameters, then picks one of four
 * builders by the type string. Every builder passes the adapter the provider parameter map, the
 * filter list, the shared app services, the loader, a new AdEventTracker, MytargetSdk.c(), the
 * result of MytargetConsent.a for this factory's network id and the group's ecpm. Every builder
 * also uses the selector config's default timeout when the group has none. The "video" builder
 * chooses between two rewarded adapters by the group's adapter type.
 */
package com.ixtenix.inventory.navidad.adapters.mytarget;

import androidx.annotation.Keep;

import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;
import com.ixtenix.inventory.navidad.o7.config.AdAdapterType;
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig;

import ads.adapter.AbstractAdapterFactory;
import ads.adapter.AdFilterBuilder;
import ads.adapter.AdapterListener;
import ads.callbacks2.AdEventTracker;
import ads.execution.TaskExecutor;
import ads.format.AdRequestType;
import app.ads.overlay.AppServices;
import filter.AdFilter;
import g.p.f.b.i.o.MytargetInterstitialAdapter;
import g.p.f.b.i.o.MytargetNativeAdapter;
import g.p.f.b.i.o.MytargetSdk;
import g.p.f.b.i.o.MytargetRewardedAdapter;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Builds MyTarget adapters for "video", "banner", "interstitial" and "ixbenia". Unknown types
 * yield null, and a null type throws NullPointerException.
 */
@Keep
public class MytargetAdAdapterFactory extends AbstractAdapterFactory {
    /**
     * Passed to filter building, to every adapter and to every AdEventTracker.
     */
    public AppServices appServices;
    /**
     * Asked for a new filter list on every createAdapter call.
     */
    public AdFilterBuilder filterFactory;

    public MytargetAdAdapterFactory(AppServices appServices, AdFilterBuilder filterFactory) {
        this.appServices = appServices;
        this.filterFactory = filterFactory;
    }

    @Override
    public AdAdapter createAdapter(String adType,
                                    TaskExecutor adLoader,
                                    NavidAdConfig.AdapterConfig config,
                                    NavidAdConfig.SelectorConfig adService,
                                    AdapterListener listener) {
        // Runs before updateExternalParameters, so on the first call for a given config
        // buildFilters sees the provider parameters before this method adds any "aDS" entry. Later
        // calls with the same config object find the entry already there, since nothing here
        // removes it.
        List<AdFilter> adGroupFilters = filterFactory.buildFilters(config, appServices);

        // Must run before any adapter is built, since every adapter is passed the config's provider
        // parameters, which this call may change.
        updateExternalParameters(config);
        AdAdapter navidAppOpenAd = null;
        // Cases match by exact, case-sensitive string equality, so "Video" yields null.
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
            // This last case has no break. A case added below it must give it one, or "ixbenia"
            // would fall through.
            case "ixbenia":
                navidAppOpenAd = createNativeAdapter(adLoader, config, adService, adGroupFilters, listener);
        }
        return navidAppOpenAd;
    }

    /**
     * Copies the data-sharing flag into the provider parameters under "aDS", the same key
     * MytargetPayloadData names on dataSharingAllowed. It mutates the shared config in place on every call, and leaves the map
     * untouched when the flag is false.
     */
    private void updateExternalParameters(NavidAdConfig.AdapterConfig config) {
        // When written, the stored value is always Boolean true, because the put runs only when
        // the flag is true; nothing here removes the entry, so one written earlier survives a
        // later false flag.
        if (config.dataSharingAllowed) {
            config.getProviderSettings().getValues().put("aDS", config.dataSharingAllowed);
        }
    }

    /**
     * All four builders are public and can be called directly; such a call skips
     * updateExternalParameters and passes the provider parameters exactly as they stand in the
     * config.
     */
    public AdAdapter createRewardedAdapter(TaskExecutor loader,
                                            NavidAdConfig.AdapterConfig adGroup,
                                            NavidAdConfig.SelectorConfig adService,
                                            List<AdFilter> filters,
                                            AdapterListener listener) {
        // equals is called on the constant, so a null adapter type takes the plain rewarded branch instead of
        // throwing.
        if (AdAdapterType.REWARDED_INTERSTITIAL.equals(adGroup.adapterType)) {
            // Takes the same arguments in the same order as the plain rewarded adapter below; only
            // the class differs.
            return new g.p.f.b.i.o.MytargetRewardedInterstitialAdapter(
                    adGroup.adProviderId,
                    adGroup.getSdkId(),
                    adGroup.getAdEnabled(),
                    adGroup.getTimeout() == null ? adService.getDefaultTimeout() : adGroup.getTimeout(),
                    filters,
                    appServices,
                    loader,
                    new AdEventTracker(appServices),
                    adGroup.placement,
                    adGroup.getProviderSettings().getValues(),
                    MytargetSdk.c(),
                    g.p.f.b.i.o.MytargetConsent.a(getAdNetworkId()),
                    adGroup.getEcpm());
        } else {
            // Taken for every other adapter type value.
            return new MytargetRewardedAdapter(
                    adGroup.adProviderId,
                    adGroup.getSdkId(),
                    adGroup.getAdEnabled(),
                    adGroup.getTimeout() == null ? adService.getDefaultTimeout() : adGroup.getTimeout(),
                    filters,
                    appServices,
                    loader,
                    new AdEventTracker(appServices),
                    adGroup.placement,
                    adGroup.getProviderSettings().getValues(),
                    MytargetSdk.c(),
                    g.p.f.b.i.o.MytargetConsent.a(getAdNetworkId()),
                    adGroup.getEcpm());
        }
    }

    public AdAdapter createBannerAdapter(TaskExecutor loader,
                                          NavidAdConfig.AdapterConfig adGroup,
                                          NavidAdConfig.SelectorConfig adService,
                                          List<AdFilter> filters,
                                          AdapterListener listener) {
        // The only MyTarget builder that resolves refresh settings: interval and limit each use
        // the group's value unless it is null. For example, a null group limit with a selector
        // limit of 5 gives 5, and a group interval of 30 is kept over any selector value.
        return new g.p.f.b.i.o.MytargetBannerAdapter(
                adGroup.adProviderId,
                adGroup.getSdkId(),
                adGroup.getAdEnabled(),
                adGroup.getTimeout() == null ? adService.getDefaultTimeout() : adGroup.getTimeout(),
                adGroup.getRefreshInterval() == null ? adService.getRefreshInterval() : adGroup.getRefreshInterval(),
                adGroup.getRefreshLimit() == null ? adService.getRefreshLimit() : adGroup.getRefreshLimit(),
                filters,
                appServices,
                loader,
                new AdEventTracker(appServices),
                adGroup.placement,
                adGroup.getProviderSettings().getValues(),
                MytargetSdk.c(),
                g.p.f.b.i.o.MytargetConsent.a(getAdNetworkId()),
                adGroup.getEcpm());
    }

    public AdAdapter createNativeAdapter(TaskExecutor loader,
                                          NavidAdConfig.AdapterConfig adGroup,
                                          NavidAdConfig.SelectorConfig adService,
                                          List<AdFilter> filters,
                                          AdapterListener listener) {
        // "ixbenia" maps to this native adapter. Its constructor takes the placement and payload before the
        // filters, unlike the other constructors here, so argument order must not be copied
        // between them.
        return new MytargetNativeAdapter(
                adGroup.adProviderId,
                adGroup.getSdkId(),
                adGroup.getAdEnabled(),
                adGroup.getTimeout() == null ? adService.getDefaultTimeout() : adGroup.getTimeout(),
                adGroup.placement,
                adGroup.getProviderSettings().getValues(),
                filters,
                appServices,
                loader,
                new AdEventTracker(appServices),
                MytargetSdk.c(),
                g.p.f.b.i.o.MytargetConsent.a(getAdNetworkId()),
                adGroup.getEcpm());
    }


    /**
     * Uses the same argument order as the two rewarded adapters: filters after the timeout,
     * placement and provider parameters after the tracker.
     */
    public AdAdapter createInterstitialAdapter(TaskExecutor loader,
                                                NavidAdConfig.AdapterConfig adGroup,
                                                NavidAdConfig.SelectorConfig adService,
                                                List<AdFilter> filters,
                                                AdapterListener listener) {
        return new MytargetInterstitialAdapter(
                adGroup.adProviderId,
                adGroup.getSdkId(),
                adGroup.getAdEnabled(),
                adGroup.getTimeout() == null ? adService.getDefaultTimeout() : adGroup.getTimeout(),
                filters,
                appServices,
                loader,
                new AdEventTracker(appServices),
                adGroup.placement,
                adGroup.getProviderSettings().getValues(),
                MytargetSdk.c(),
                g.p.f.b.i.o.MytargetConsent.a(getAdNetworkId()),
                adGroup.getEcpm());
    }

    @Override
    public Set<AdRequestType> getFactoryImplementations() {
        // A new set on each call, filled by an anonymous HashSet subclass's initializer.
        return new HashSet<AdRequestType>() {{
            add(AdRequestType.DEFAULT);
        }};
    }

    @Override
    public String getAdNetworkId() {
        // Every builder passes this string to MytargetConsent.a, so changing it changes that
        // argument for all four adapter kinds.
        return "MyTarget";
    }
}

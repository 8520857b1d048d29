package com.ixtenix.inventory.navidad.adapters.dorlebex;

import androidx.annotation.Keep;

import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig;

import g.p.f.b.h;
import g.p.f.b.i.m.d;
import g.p.f.b.k.b.i;
import g.p.f.b.k.b.t.a;
import g.p.f.b.k.c.j_2;
import g.p.f.b.k.f.b;
import g.p.f.b.k.f.c;
import g.p.f.b.k.f.s_2;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Builds Dorlebex adapters for the "video", "banner" and "interstitial" ad types. Each adapter gets
 * its own filter list, built from the ad group.
 */
@Keep
public class DorlebexAdAdapterFactory extends s_2 {
    public h appServices;
    public c filterFactory;

    public DorlebexAdAdapterFactory(h appServices, c filterFactory) {
        this.appServices = appServices;
        this.filterFactory = filterFactory;
    }

    @Override
    public i createAdapter(String adType, j_2 adLoader, NavidAdConfig.b config, NavidAdConfig.c adService,
                           b listener) {
        // Filters are built before the type check, so even an unsupported type costs one
        // filter-factory call.
        List<a> adGroupFilters = filterFactory.a(config, appServices);
        i navidAppOpenAd = null;
        // Any other type string returns null. A null adType throws NullPointerException, because a
        // string switch calls hashCode on it.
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

    private i createBannerAdapter(j_2 loader,
                                           NavidAdConfig.b adGroup,
                                           NavidAdConfig.c adService,
                                           List<a> filters,
                                           b listener) {

        // Only banners take three overridable values. Each uses the ad group's own value, and
        // falls back to the ad service's value when the group's is null.
        return new g.p.f.b.i.m.a(
                adGroup.c,
                adGroup.b,
                adGroup.e,
                adGroup.f == null ? adService.d : adGroup.f,
                adGroup.g == null ? adService.e : adGroup.g,
                adGroup.h == null ? adService.f : adGroup.h,
                adGroup.j,
                filters,
                appServices,
                loader,
                new g.p.f.b.k.b.s.b(appServices), g.p.f.b.i.m.c.a(), adGroup.a());
    }

    private i createInterstitialAdapter(j_2 loader,
                                                 NavidAdConfig.b adGroup,
                                                 NavidAdConfig.c adService,
                                                 List<a> filters,
                                                 b listener) {
        // Unlike banners, only one group value falls back to the service value here.
        return new g.p.f.b.i.m.b(
                adGroup.c,
                adGroup.b,
                adGroup.e,
                adGroup.f == null ? adService.d : adGroup.f,
                adGroup.j,
                filters,
                appServices,
                loader,
                new g.p.f.b.k.b.s.b(appServices), g.p.f.b.i.m.c.a(), adGroup.a());
    }

    private i createRewardedAdapter(j_2 loader,
                                             NavidAdConfig.b adGroup,
                                             NavidAdConfig.c adService,
                                             List<a> filters,
                                             b listener) {
        return new d(
                adGroup.c,
                adGroup.b,
                adGroup.e,
                adGroup.f == null ? adService.d : adGroup.f,
                adGroup.j,
                filters,
                appServices,
                loader,
                new g.p.f.b.k.b.s.b(appServices), g.p.f.b.i.m.c.a(), adGroup.a());
    }

    @Override
    public Set<g.p.f.b.n.a.a> getFactoryImplementations() {
        // Each call returns a new mutable set whose only entry is DEFAULT.
        return new HashSet<g.p.f.b.n.a.a>() {{
            add(g.p.f.b.n.a.a.DEFAULT);
        }};
    }

    @Override
    public String getAdNetworkId() {
        return "Dorlebex";
    }
}

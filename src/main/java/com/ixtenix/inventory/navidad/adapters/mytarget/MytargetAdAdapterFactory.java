package com.ixtenix.inventory.navidad.adapters.mytarget;

import androidx.annotation.Keep;

import com.ixtenix.inventory.navidad.o7.config.AdAdapterType;
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig;

import g.p.f.b.h;
import g.p.f.b.i.o.d;
import g.p.f.b.i.o.e;
import g.p.f.b.i.o.f;
import g.p.f.b.i.o.g_2;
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
 * Builds MyTarget adapters for "video", "banner", "interstitial" and "ixbenia". Unknown types
 * yield null, and a null type throws NullPointerException.
 */
@Keep
public class MytargetAdAdapterFactory extends s_2 {
    public h appServices;
    public c filterFactory;

    public MytargetAdAdapterFactory(h appServices, c filterFactory) {
        this.appServices = appServices;
        this.filterFactory = filterFactory;
    }

    @Override
    public i createAdapter(String adType,
                                    j_2 adLoader,
                                    NavidAdConfig.b config,
                                    NavidAdConfig.c adService,
                                    b listener) {
        List<a> adGroupFilters = filterFactory.a(config, appServices);

        // Must run before any adapter is built, since every adapter is passed config.k, which this
        // call may change.
        updateExternalParameters(config);
        i navidAppOpenAd = null;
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
     * Copies flag n into map k under "aDS", the same key MytargetPayloadData names on
     * dataSharingAllowed. It mutates the shared config in place on every call, and leaves the map
     * untouched when n is false.
     */
    private void updateExternalParameters(NavidAdConfig.b config) {
        if (config.n) {
            config.k.put("aDS", config.n);
        }
    }

    public i createRewardedAdapter(j_2 loader,
                                            NavidAdConfig.b adGroup,
                                            NavidAdConfig.c adService,
                                            List<a> filters,
                                            b listener) {
        // equals is called on the constant, so a null o takes the plain rewarded branch instead of
        // throwing.
        if (AdAdapterType.REWARDED_INTERSTITIAL.equals(adGroup.o)) {
            return new g.p.f.b.i.o.h(
                    adGroup.c,
                    adGroup.b,
                    adGroup.e,
                    adGroup.f == null ? adService.d : adGroup.f,
                    filters,
                    appServices,
                    loader,
                    new g.p.f.b.k.b.s.b(appServices),
                    adGroup.j,
                    adGroup.k,
                    f.c(),
                    g.p.f.b.i.o.c.a(getAdNetworkId()),
                    adGroup.a());
        } else {
            return new g_2(
                    adGroup.c,
                    adGroup.b,
                    adGroup.e,
                    adGroup.f == null ? adService.d : adGroup.f,
                    filters,
                    appServices,
                    loader,
                    new g.p.f.b.k.b.s.b(appServices),
                    adGroup.j,
                    adGroup.k,
                    f.c(),
                    g.p.f.b.i.o.c.a(getAdNetworkId()),
                    adGroup.a());
        }
    }

    public i createBannerAdapter(j_2 loader,
                                          NavidAdConfig.b adGroup,
                                          NavidAdConfig.c adService,
                                          List<a> filters,
                                          b listener) {
        // Banner is the only type here with three group values that fall back to the service
        // values when null.
        return new g.p.f.b.i.o.a(
                adGroup.c,
                adGroup.b,
                adGroup.e,
                adGroup.f == null ? adService.d : adGroup.f,
                adGroup.g == null ? adService.e : adGroup.g,
                adGroup.h == null ? adService.f : adGroup.h,
                filters,
                appServices,
                loader,
                new g.p.f.b.k.b.s.b(appServices),
                adGroup.j,
                adGroup.k,
                f.c(),
                g.p.f.b.i.o.c.a(getAdNetworkId()),
                adGroup.a());
    }

    public i createNativeAdapter(j_2 loader,
                                          NavidAdConfig.b adGroup,
                                          NavidAdConfig.c adService,
                                          List<a> filters,
                                          b listener) {
        // "ixbenia" maps to this native adapter. Its constructor takes j and k before the
        // filters, unlike the other constructors here, so argument order must not be copied
        // between them.
        return new e(
                adGroup.c,
                adGroup.b,
                adGroup.e,
                adGroup.f == null ? adService.d : adGroup.f,
                adGroup.j,
                adGroup.k,
                filters,
                appServices,
                loader,
                new g.p.f.b.k.b.s.b(appServices),
                f.c(),
                g.p.f.b.i.o.c.a(getAdNetworkId()),
                adGroup.a());
    }


    public i createInterstitialAdapter(j_2 loader,
                                                NavidAdConfig.b adGroup,
                                                NavidAdConfig.c adService,
                                                List<a> filters,
                                                b listener) {
        return new d(
                adGroup.c,
                adGroup.b,
                adGroup.e,
                adGroup.f == null ? adService.d : adGroup.f,
                filters,
                appServices,
                loader,
                new g.p.f.b.k.b.s.b(appServices),
                adGroup.j,
                adGroup.k,
                f.c(),
                g.p.f.b.i.o.c.a(getAdNetworkId()),
                adGroup.a());
    }

    /**
     * Each call returns a new set holding only DEFAULT.
     */
    @Override
    public Set<g.p.f.b.n.a.a> getFactoryImplementations() {
        return new HashSet<g.p.f.b.n.a.a>() {{
            add(g.p.f.b.n.a.a.DEFAULT);
        }};
    }

    @Override
    public String getAdNetworkId() {
        return "MyTarget";
    }
}

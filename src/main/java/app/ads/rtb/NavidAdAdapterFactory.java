/*
 * Builds one RTB ad adapter per configured slot. createAdapter reads the adapter payload and picks
 * an HTML or standard renderer. It picks an image-caching bid processor for S2S O7 DSP slots and a
 * plain one otherwise. It then chooses the adapter class from the ad type string and, for video,
 * interstitial and banner, also from the request format, and finally copies the bid and floor
 * price settings onto the result. The fetcher, size tracker, renderer and bid processor are
 * created fresh on each call and passed into the one adapter it builds.
 */
package app.ads.rtb;

import com.ixtenix.inventory.navidad.adapters.rtb.payloads.RtbAdapterPayload;
import com.ixtenix.inventory.navidad.core.adapters.AdAdapter;
import com.ixtenix.inventory.navidad.o7.config.NavidAdConfig;

import ads.adapter.AbstractAdapterFactory;
import ads.adapter.AdFilterBuilder;
import ads.adapter.AdapterListener;
import ads.callbacks2.AdEventTracker;
import ads.execution.TaskExecutor;
import ads.execution.TypeNameRegistry;
import ads.format.AdRequestType;
import ads.markers.LoggerProvider;
import ads.rtb.ImpressionTracker;
import ads.rtb.InventoryRenderer;
import ads.rtb.RtbHtmlAd;
import ads.rtb2.RtbBidAdapter;
import ads.rtb2.RtbBidAdapterV2;
import ads.rtb2.RtbBidAdapterV3;
import app.ads.adapters.IxbevanMrecAdapter;
import app.ads.adapters.ImageCachingAdapter;
import ads.rtb3.RtbBannerAdapter;
import ads.rtb3.RtbInterstitialAdapter;
import ads.rtb3.RtbRewardedAdapter;
import app.ads.overlay.AppServices;
import app.rtb.RtbAdapterContext;
import app.rtb.RtbBidFetcher;
import ad.adapters.BaseAdAdapter;
import creatives.CreativeSizesUtils;
import filter.AdFilter;

import java.util.List;
import java.util.Objects;
import java.util.Set;

public class NavidAdAdapterFactory
        extends AbstractAdapterFactory {

    /**
     * Services handed to every helper and adapter that createAdapter builds.
     */
    public AppServices service;
    /**
     * Turns each adapter config into the filter list given to the built adapter.
     */
    public AdFilterBuilder bidderRegistry;

    public NavidAdAdapterFactory(AppServices service,
                                 AdFilterBuilder bidderRegistry) {

        this.service = service;
        this.bidderRegistry = bidderRegistry;
    }

    /**
     * Returns null in two cases: when the config has no payload, or when adType matches none of
     * the six handled strings. Callers must handle a null adapter.
     */
    @Override
    public AdAdapter createAdapter(String adType,
                                   TaskExecutor executor,
                                   NavidAdConfig.AdapterConfig adapterConfig,
                                   NavidAdConfig.SelectorConfig selectorConfig,
                                   AdapterListener listener) {
        LoggerProvider.getLogger().getClass();
        RtbAdapterPayload payload = adapterConfig.getPayload();
        // Returning before any helper is created means a slot without a payload costs nothing and
        // yields no adapter.
        if (payload == null) return null;

        // Only a true flag is copied, so a false config never clears a true value already set on
        // the payload.
        if (adapterConfig.dataSharingAllowed) {
            payload.setDataSharingAllowed(adapterConfig.dataSharingAllowed);
        }

        // Steers both the bid processor choice below and, in the video, interstitial and banner
        // branches, which class is built.
        AdRequestType formatName = AdRequestType.fromName(adapterConfig.formatName);
        AppServices services = this.service;

        // New for each call, so adapters built by separate calls never share a fetcher, size
        // tracker or renderer context.
        RtbBidFetcher fetcher = new RtbBidFetcher(services);
        CreativeSizesUtils tracker = new CreativeSizesUtils();
        // The context is shared by the impression tracker and the renderer built below.
        RtbAdapterContext rendererContext = new RtbAdapterContext(null, null);

        TypeNameRegistry typeNameRegistry = TypeNameRegistry.INSTANCE;

        // The HTML renderer is chosen in test mode or when the payload asks for renderer version
        // "2". Any other version string, null included, gives the standard renderer unless test
        // mode is on.
        boolean inUnityHtmlRenderer = false;
        if (adapterConfig.testMode || Objects.equals(payload.getRendererVersion(), "2")) {
            inUnityHtmlRenderer = true;
        }
        
        InventoryRenderer renderer;

        // Both branches build an ImpressionTracker on the same context and executor. Only the
        // renderer class differs.
        if (inUnityHtmlRenderer) {
            ImpressionTracker tracker1 = new ImpressionTracker(rendererContext, executor);
            renderer = new RtbHtmlAd(adType, rendererContext, executor, tracker1);
        } else {
            ImpressionTracker tracker2 = new ImpressionTracker(rendererContext, executor);
            renderer = new InventoryRenderer(adType, rendererContext, executor, tracker2);
        }

        // ImageCachingAdapter is used only when the format is S2S and adapterType is non-null and
        // reports isO7Dsp. A null adapterType falls to the plain RtbBidProcessor instead of
        // throwing.
        RtbBidProcessor bidProcessor =
                (formatName == AdRequestType.S2S &&
                        adapterConfig.adapterType != null &&
                        adapterConfig.adapterType.isO7Dsp()) ?
                        new ImageCachingAdapter(fetcher, services) :
                        new RtbBidProcessor(fetcher, services);

        // Built once per call and passed unchanged to whichever adapter is chosen.
        List<AdFilter> filters = bidderRegistry.buildFilters(adapterConfig, services);
        // Stays null when no case matches, since the switch has no default branch.
        BaseAdAdapter adapter = null;
        // Every branch resolves priority the same way. A non-null priorityOverride wins, and
        // otherwise selectorConfig.defaultPriority is used: an override of 5 gives 5, and a null
        // override gives the selector default.
        switch (adType) {
            case "video" -> {
                // Within video, HB_LOADER and HB_RENDERER pick dedicated classes. Every other
                // format, S2S and HB included, falls to RtbInterstitialAdapterLegacy.
                if (formatName == AdRequestType.HB_LOADER) {
                    adapter = new RtbBidAdapterV3(
                            adapterConfig.name,
                            adapterConfig.unitId,
                            adapterConfig.enabled,
                            adapterConfig.priorityOverride != null ? adapterConfig.priorityOverride : selectorConfig.defaultPriority,
                            payload,
                            filters,
                            services,
                            executor,
                            new AdEventTracker(services),
                            tracker,
                            renderer,
                            bidProcessor,
                            formatName,
                            adapterConfig.getBidFloor());
                } else if (formatName == AdRequestType.HB_RENDERER) {
                    // The HB_RENDERER classes take no size tracker or format argument, unlike the
                    // loader and fallback classes in the same switch.
                    adapter = new RtbRewardedAdapter(
                            adapterConfig.name,
                            adapterConfig.unitId,
                            adapterConfig.enabled,
                            adapterConfig.priorityOverride != null ? adapterConfig.priorityOverride : selectorConfig.defaultPriority,
                            payload,
                            filters,
                            services,
                            executor,
                            new AdEventTracker(services),
                            renderer,
                            bidProcessor,
                            adapterConfig.getBidFloor());
                } else {
                    // Video's fallback is the same class as interstitial's fallback, so both ad
                    // types get the same adapter type for S2S or HB formats.
                    adapter = new RtbInterstitialAdapterLegacy(
                            adapterConfig.name,
                            adapterConfig.unitId,
                            adapterConfig.enabled,
                            adapterConfig.priorityOverride != null ?
                                    adapterConfig.priorityOverride : selectorConfig.defaultPriority,
                            payload,
                            filters,
                            services,
                            executor,
                            new AdEventTracker(services),
                            tracker,
                            renderer,
                            bidProcessor,
                            formatName,
                            adapterConfig.getBidFloor());
                }
            }
            // Mirrors the video branch, except that HB_LOADER builds RtbBidAdapterV2.
            case "interstitial" -> {
                if (formatName == AdRequestType.HB_LOADER) {
                    adapter = new RtbBidAdapterV2(
                            adapterConfig.name,
                            adapterConfig.unitId,
                            adapterConfig.enabled,
                            adapterConfig.priorityOverride != null ? adapterConfig.priorityOverride : selectorConfig.defaultPriority,
                            payload,
                            filters,
                            services,
                            executor,
                            new AdEventTracker(services),
                            tracker,
                            renderer,
                            bidProcessor,
                            formatName,
                            adapterConfig.getBidFloor());
                } else if (formatName == AdRequestType.HB_RENDERER) {
                    // Renderer-format interstitials are built with the rtb3 interstitial class and
                    // its shorter argument list.
                    adapter = new RtbInterstitialAdapter(
                            adapterConfig.name,
                            adapterConfig.unitId,
                            adapterConfig.enabled,
                            adapterConfig.priorityOverride != null ? adapterConfig.priorityOverride : selectorConfig.defaultPriority,
                            payload,
                            filters,
                            services,
                            executor,
                            new AdEventTracker(services),
                            renderer,
                            bidProcessor,
                            adapterConfig.getBidFloor());
                } else {
                    adapter = new RtbInterstitialAdapterLegacy(
                            adapterConfig.name,
                            adapterConfig.unitId,
                            adapterConfig.enabled,
                            adapterConfig.priorityOverride != null ? adapterConfig.priorityOverride : selectorConfig.defaultPriority,
                            payload,
                            filters,
                            services,
                            executor,
                            new AdEventTracker(services),
                            tracker,
                            renderer,
                            bidProcessor,
                            formatName,
                            adapterConfig.getBidFloor());
                }
            }
            // The banner branches are the only ones in the ad-type switch that pass a size. Width
            // and height each take the config override when non-null, or else the selector
            // default.
            case "banner" -> {
                if (formatName == AdRequestType.HB_LOADER) {
                    // A loader-format banner gets the first-generation RtbBidAdapter, with the
                    // size arguments placed after priority.
                    adapter = new RtbBidAdapter(
                            adapterConfig.name,
                            adapterConfig.unitId,
                            adapterConfig.enabled,
                            adapterConfig.priorityOverride != null ? adapterConfig.priorityOverride : selectorConfig.defaultPriority,
                            adapterConfig.widthOverride != null ? adapterConfig.widthOverride : selectorConfig.defaultWidth,
                            adapterConfig.heightOverride != null ? adapterConfig.heightOverride : selectorConfig.defaultHeight,
                            payload,
                            filters,
                            services,
                            executor,
                            new AdEventTracker(services),
                            tracker,
                            renderer,
                            bidProcessor,
                            formatName,
                            adapterConfig.getBidFloor());
                } else if (formatName == AdRequestType.HB_RENDERER) {
                    // A renderer-format banner takes size but no size tracker or format.
                    adapter = new RtbBannerAdapter(
                            adapterConfig.name,
                            adapterConfig.unitId,
                            adapterConfig.enabled,
                            adapterConfig.priorityOverride != null ? adapterConfig.priorityOverride : selectorConfig.defaultPriority,
                            adapterConfig.widthOverride != null ? adapterConfig.widthOverride : selectorConfig.defaultWidth,
                            adapterConfig.heightOverride != null ? adapterConfig.heightOverride : selectorConfig.defaultHeight,
                            payload,
                            filters,
                            services,
                            executor,
                            new AdEventTracker(services),
                            renderer,
                            bidProcessor,
                            adapterConfig.getBidFloor());
                } else {
                    // The banner fallback builds this package's O7RtbAdapter, which parses its own
                    // bid in attachContext and renders it when the activity is ready.
                    adapter = new O7RtbAdapter(
                            adapterConfig.name,
                            adapterConfig.unitId,
                            adapterConfig.enabled,
                            adapterConfig.priorityOverride != null ? adapterConfig.priorityOverride : selectorConfig.defaultPriority,
                            adapterConfig.widthOverride != null ? adapterConfig.widthOverride : selectorConfig.defaultWidth,
                            adapterConfig.heightOverride != null ? adapterConfig.heightOverride : selectorConfig.defaultHeight,
                            payload,
                            filters,
                            services,
                            executor,
                            new AdEventTracker(services),
                            tracker,
                            renderer,
                            bidProcessor,
                            formatName,
                            adapterConfig.getBidFloor());
                }
            }
            // The news and ixbevan cases ignore the format when choosing a class but still
            // pass it on.
            case "talbevio" -> {
                // Fully qualified because an rtb3 class with the same simple name is imported for
                // the video branch.
                adapter = new app.ads.adapters.RtbRewardedAdapter(
                        adapterConfig.name,
                        adapterConfig.unitId,
                        adapterConfig.enabled,
                        adapterConfig.priorityOverride != null ?
                                adapterConfig.priorityOverride : selectorConfig.defaultPriority,
                        payload,
                        filters,
                        services,
                        executor,
                        new AdEventTracker(services),
                        tracker,
                        renderer,
                        bidProcessor,
                        formatName,
                        adapterConfig.getBidFloor());
            }
            // Also fully qualified, to avoid the imported rtb3 RtbBannerAdapter. Unlike the banner
            // branches, it takes no width or height.
            case "zenmevia" -> {
                adapter = new app.ads.adapters.RtbBannerAdapter(adapterConfig.name,
                        adapterConfig.unitId,
                        adapterConfig.enabled,
                        adapterConfig.priorityOverride != null ? adapterConfig.priorityOverride : selectorConfig.defaultPriority,
                        payload,
                        filters,
                        services,
                        executor,
                        new AdEventTracker(services),
                        tracker,
                        renderer,
                        bidProcessor,
                        formatName,
                        adapterConfig.getBidFloor());
            }
            // Built with the same argument list as the talbevio and zenmevia cases.
            case "ixbevan" -> {
                adapter = new IxbevanMrecAdapter(
                        adapterConfig.name,
                        adapterConfig.unitId,
                        adapterConfig.enabled,
                        adapterConfig.priorityOverride != null ? adapterConfig.priorityOverride : selectorConfig.defaultPriority,
                        payload,
                        filters,
                        services,
                        executor,
                        new AdEventTracker(services),
                        tracker,
                        renderer,
                        bidProcessor,
                        formatName,
                        adapterConfig.getBidFloor());
            }
        }

        // Price settings are applied only after a successful build, so an unmatched ad type
        // returns null and no config values are copied.
        if (adapter != null) {
            adapter.bidPriceConfig = adapterConfig.bidPrice;
            adapter.floorPriceConfig = adapterConfig.floorPrice;
        }

        return adapter;
    }

    /**
     * A new set on each call, so a caller that changes it does not affect later answers.
     */
    @Override
    public Set<AdRequestType> getFactoryImplementations() {
        return new FactoryImplementationSet(this);
    }

    /**
     * adType plays no part. HB_LOADER, for example, matches for any ad type string, including ones
     * createAdapter turns into null.
     */
    @Override
    public boolean isMatchingFactory(String adType,
                                     AdRequestType type) {
        return new FactoryImplementationSet(this).contains(type);
    }

    /**
     * No network id is reported for this factory; callers receive null.
     */
    @Override
    public String getAdNetworkId() {
        return null;
    }
}

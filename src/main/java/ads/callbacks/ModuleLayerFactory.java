/*
 * Supplies ten ClassFactory constants for the dependency container. Each forwards the container's
 * DiConstructor to one static factory method in the browser, data collector, DNS, core, rewarded
 * ads, rich media, video or macro layer. The kind stored at construction is the only state and
 * picks the method, and the built object is returned as Object without further handling.
 */
package ads.callbacks;

import com.smaato.sdk.core.browser.DiBrowserLayer;
import com.smaato.sdk.core.datacollector.DiDataCollectorLayer;
import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.core.dns.DiDns;
import com.smaato.sdk.core.injections.CoreModuleInterface;
import com.smaato.sdk.rewarded.injections.RewardedAdsModuleInterface;
import com.smaato.sdk.richmedia.injections.RichMediaLightModuleInterface;
import com.smaato.sdk.video.framework.VideoModuleInterface;
import com.smaato.sdk.video.vast.tracking.macro.DiMacros;

public final class ModuleLayerFactory implements ClassFactory {
    /**
     * Kinds 0 to 8 have explicit cases; 9 and every other value resolve through DiMacros.s.
     */
    public final int kind;

    public ModuleLayerFactory(int kind) {
        super();
        this.kind = kind;
    }

    @Override
    public final Object get(DiConstructor constructor) {
        switch (this.kind) {
            case 0: {
                return DiBrowserLayer.c(constructor);
            }

            case 1: {
                return DiDataCollectorLayer.e(constructor);
            }

            case 2: {
                return DiDns.c(constructor);
            }

            case 3: {
                return CoreModuleInterface.H(constructor);
            }

            case 4: {
                return CoreModuleInterface.N(constructor);
            }

            case 5: {
                return CoreModuleInterface.g(constructor);
            }

            case 6: {
                return RewardedAdsModuleInterface.c(constructor);
            }

            case 7: {
                return RichMediaLightModuleInterface.j(constructor);
            }

            case 8: {
                return VideoModuleInterface.v(constructor);
            }

            default: {
                // The default serves MACROS_LAYER, kind 9. Unlike the other factories in this
                // package, this one cannot reach any player-layer method.
                return DiMacros.s(constructor);
            }
        }
    }

    /**
     * Each constant is a single shared instance per kind. Because get depends on nothing but kind,
     * sharing them across registrations is harmless.
     */
    public static final ModuleLayerFactory BROWSER_LAYER = new ModuleLayerFactory(0);
    public static final ModuleLayerFactory DATA_COLLECTOR_LAYER = new ModuleLayerFactory(1);
    public static final ModuleLayerFactory DNS_LAYER = new ModuleLayerFactory(2);
    public static final ModuleLayerFactory CORE_SERVICE_H = new ModuleLayerFactory(3);
    public static final ModuleLayerFactory CORE_SERVICE_N = new ModuleLayerFactory(4);
    public static final ModuleLayerFactory CORE_SERVICE_G = new ModuleLayerFactory(5);
    public static final ModuleLayerFactory REWARDED_ADS_LAYER = new ModuleLayerFactory(6);

    public static final ModuleLayerFactory RICH_MEDIA_LAYER = new ModuleLayerFactory(7);
    public static final ModuleLayerFactory VIDEO_MODULE_LAYER = new ModuleLayerFactory(8);
    public static final ModuleLayerFactory MACROS_LAYER = new ModuleLayerFactory(9);
}

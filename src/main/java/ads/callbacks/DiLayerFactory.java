/*
 * Supplies thirteen ClassFactory constants that the dependency container can call to build
 * objects. Each forwards the container's DiConstructor to one static factory method in the
 * browser, data collector, DNS, core, location awareness, ad quality violation reporting, rewarded
 * ads, rich media, video, macro or player layer. The kind stored at construction is the only
 * state, and it alone decides which method get calls. The object returned is passed straight back
 * to the container as Object.
 */
package ads.callbacks;

import com.smaato.sdk.core.browser.DiBrowserLayer;
import com.smaato.sdk.core.datacollector.DiDataCollectorLayer;
import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.core.dns.DiDns;
import com.smaato.sdk.core.injections.CoreModuleInterface;
import com.smaato.sdk.core.locationaware.DiLocationAware;
import com.smaato.sdk.core.violationreporter.DiAdQualityViolationReporterLayer;
import com.smaato.sdk.rewarded.injections.RewardedAdsModuleInterface;
import com.smaato.sdk.richmedia.injections.RichMediaLightModuleInterface;
import com.smaato.sdk.video.framework.VideoModuleInterface;
import com.smaato.sdk.video.vast.tracking.macro.DiMacros;
import com.smaato.sdk.video.vast.vastplayer.DiPlayerLayer;

public final class DiLayerFactory implements ClassFactory {
    /**
     * Only 0 to 12 have named constants. Any value outside 0 to 11 builds through DiPlayerLayer.z,
     * including kinds that no constant uses.
     */
    public final int kind;

    public DiLayerFactory(int kind) {
        super();
        this.kind = kind;
    }

    @Override
    public final Object get(DiConstructor d) {
        // For example, DNS_LAYER holds kind 2, so get calls DiDns.e with the container's
        // constructor and returns that result as is.
        switch (this.kind) {
            case 0: {
                return DiBrowserLayer.d(d);
            }

            case 1: {
                return DiDataCollectorLayer.g(d);
            }

            case 2: {
                return DiDns.e(d);
            }

            case 3: {
                return CoreModuleInterface.C(d);
            }

            case 4: {
                return CoreModuleInterface.x(d);
            }

            case 5: {
                return CoreModuleInterface.K(d);
            }

            case 6: {
                return DiLocationAware.a(d);
            }

            case 7: {
                return DiAdQualityViolationReporterLayer.d(d);
            }

            case 8: {
                return RewardedAdsModuleInterface.d(d);
            }

            case 9: {
                return RichMediaLightModuleInterface.f(d);
            }

            case 10: {
                return VideoModuleInterface.p(d);
            }

            case 11: {
                return DiMacros.h(d);
            }

            default: {
                // The default serves PLAYER_Z, kind 12. A binding added at 13 without its own case
                // would quietly reuse this player factory instead of failing.
                return DiPlayerLayer.z(d);
            }
        }
    }

    /**
     * The constants are declared in kind order, so each name sits next to the number its branch in
     * get expects.
     */
    public static final DiLayerFactory BROWSER_LAYER = new DiLayerFactory(0);
    public static final DiLayerFactory DATA_COLLECTOR_LAYER = new DiLayerFactory(1);
    public static final DiLayerFactory DNS_LAYER = new DiLayerFactory(2);
    public static final DiLayerFactory CORE_C = new DiLayerFactory(3);
    public static final DiLayerFactory CORE_X = new DiLayerFactory(4);
    public static final DiLayerFactory CORE_K = new DiLayerFactory(5);

    public static final DiLayerFactory LOCATION_AWARE_LAYER = new DiLayerFactory(6);
    public static final DiLayerFactory VIOLATION_REPORTER_LAYER = new DiLayerFactory(7);
    public static final DiLayerFactory REWARDED_ADS_LAYER = new DiLayerFactory(8);
    public static final DiLayerFactory RICH_MEDIA_LAYER = new DiLayerFactory(9);

    public static final DiLayerFactory VIDEO_P = new DiLayerFactory(10);
    public static final DiLayerFactory MACROS_LAYER = new DiLayerFactory(11);
    public static final DiLayerFactory PLAYER_Z = new DiLayerFactory(12);

}

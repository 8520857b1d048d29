/*
 * Supplies eleven ClassFactory constants for the dependency container. When the container calls
 * get on one of them, it forwards the DiConstructor to one static factory method in the browser,
 * data collector, core, interstitial, rich media, video, macro or player module. The kind fixed at
 * construction picks that method, so one class serves every binding without a class per binding.
 * The result is returned unchanged as Object, and its type is whatever the chosen method builds.
 */
package ads.callbacks;

import com.smaato.sdk.core.browser.DiBrowserLayer;
import com.smaato.sdk.core.datacollector.DiDataCollectorLayer;
import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.core.injections.CoreModuleInterface;
import com.smaato.sdk.interstitial.injections.InterstitialModuleInterface;
import com.smaato.sdk.richmedia.injections.RichMediaLightModuleInterface;
import com.smaato.sdk.video.framework.VideoModuleInterface;
import com.smaato.sdk.video.vast.tracking.macro.DiMacros;
import com.smaato.sdk.video.vast.vastplayer.DiPlayerLayer;

public final class CoreLayerFactory implements ClassFactory {
    public final int kind;
    public CoreLayerFactory(int kind) {
        super();
        this.kind = kind;
    }

    @Override
    public final Object get(DiConstructor constructor) {
        // Kinds 0 to 9 map one to one onto the cases. PLAYER_U relies on kind 10, and any other
        // value, falling to the player default.
        switch (this.kind) {
            case 0:
                return DiBrowserLayer.f(constructor);
            case 1:
                return DiDataCollectorLayer.d(constructor);
            case 2:
                return CoreModuleInterface.c(constructor);
            case 3:
                return CoreModuleInterface.t(constructor);
            case 4:
                return CoreModuleInterface.O(constructor);
            case 5:
                return InterstitialModuleInterface.d(constructor);
            case 6:
                return RichMediaLightModuleInterface.q(constructor);
            case 7:
                return VideoModuleInterface.x(constructor);
            case 8:
                return VideoModuleInterface.M(constructor);
            case 9:
                return DiMacros.q(constructor);
            default:
                return DiPlayerLayer.u(constructor);
        }
    }

    /**
     * The instances hold no state besides kind, so a new instance with the same kind behaves
     * exactly like the constant and could be used in its place.
     */
    public static final CoreLayerFactory BROWSER_LAYER = new CoreLayerFactory(0);
    public static final CoreLayerFactory DATA_COLLECTOR_LAYER = new CoreLayerFactory(1);

    public static final CoreLayerFactory CORE_C = new CoreLayerFactory(2);

    public static final CoreLayerFactory CORE_T = new CoreLayerFactory(3);

    public static final CoreLayerFactory CORE_O = new CoreLayerFactory(4);

    public static final CoreLayerFactory INTERSTITIAL_LAYER = new CoreLayerFactory(5);

    public static final CoreLayerFactory RICH_MEDIA_Q = new CoreLayerFactory(6);

    public static final CoreLayerFactory VIDEO_X = new CoreLayerFactory(7);

    public static final CoreLayerFactory VIDEO_M = new CoreLayerFactory(8);

    public static final CoreLayerFactory MACROS_Q = new CoreLayerFactory(9);

    public static final CoreLayerFactory PLAYER_U = new CoreLayerFactory(10);
}

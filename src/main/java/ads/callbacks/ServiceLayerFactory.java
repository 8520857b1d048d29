/*
 * Supplies eleven ClassFactory constants for the dependency container. Each forwards the
 * DiConstructor it receives to one static factory method in the browser, data collector, core,
 * rich media, video, macro or player layer. The kind set at construction selects the method and is
 * the class's only state, and the built object goes back to the container unchanged. The same
 * shared constant can be registered wherever its binding is needed.
 */
package ads.callbacks;

import com.smaato.sdk.core.browser.DiBrowserLayer;
import com.smaato.sdk.core.datacollector.DiDataCollectorLayer;
import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.core.injections.CoreModuleInterface;
import com.smaato.sdk.richmedia.injections.RichMediaLightModuleInterface;
import com.smaato.sdk.video.framework.VideoModuleInterface;
import com.smaato.sdk.video.vast.tracking.macro.DiMacros;
import com.smaato.sdk.video.vast.vastplayer.DiPlayerLayer;

public final class ServiceLayerFactory implements ClassFactory {
    /**
     * Values 0 to 9 have explicit cases; 10 and any other value reach DiPlayerLayer.c.
     */
    public final int kind;

    public ServiceLayerFactory(int kind) {
        super();
        this.kind = kind;
    }

    @Override
    public final Object get(DiConstructor constructor) {
        switch (this.kind) {
            case 0: {
                return DiBrowserLayer.g(constructor);
            }

            case 1: {
                return DiDataCollectorLayer.a(constructor);
            }

            case 2: {
                return CoreModuleInterface.o(constructor);
            }

            case 3: {
                return CoreModuleInterface.n(constructor);
            }

            case 4: {
                return CoreModuleInterface.p(constructor);
            }

            case 5: {
                return RichMediaLightModuleInterface.u(constructor);
            }

            case 6: {
                return VideoModuleInterface.P(constructor);
            }

            case 7: {
                return VideoModuleInterface.f(constructor);
            }

            case 8: {
                return DiMacros.f(constructor);
            }

            case 9: {
                // Two player-layer methods are served: q by kind 9 and c by the default. PLAYER_Q
                // and PLAYER_C must keep these kinds for each to reach its own method.
                return DiPlayerLayer.q(constructor);
            }

            default: {
                return DiPlayerLayer.c(constructor);
            }
        }
    }

    /**
     * The constants are declared in kind order. Renumbering one without changing the switch would
     * send it to a different module's factory method.
     */
    public static final ServiceLayerFactory BROWSER_LAYER = new ServiceLayerFactory(0);
    public static final ServiceLayerFactory DATA_COLLECTOR_LAYER = new ServiceLayerFactory(1);
    public static final ServiceLayerFactory CORE_O = new ServiceLayerFactory(2);
    public static final ServiceLayerFactory CORE_N = new ServiceLayerFactory(3);
    public static final ServiceLayerFactory CORE_P = new ServiceLayerFactory(4);

    public static final ServiceLayerFactory RICH_MEDIA_LAYER = new ServiceLayerFactory(5);
    public static final ServiceLayerFactory VIDEO_P = new ServiceLayerFactory(6);
    public static final ServiceLayerFactory VIDEO_F = new ServiceLayerFactory(7);
    public static final ServiceLayerFactory MACROS_LAYER = new ServiceLayerFactory(8);
    public static final ServiceLayerFactory PLAYER_Q = new ServiceLayerFactory(9);
    public static final ServiceLayerFactory PLAYER_C = new ServiceLayerFactory(10);
}

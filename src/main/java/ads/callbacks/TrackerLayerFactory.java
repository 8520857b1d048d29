/*
 * Supplies twelve ClassFactory constants for the dependency container. Each forwards the
 * container's DiConstructor to one static factory method in the browser, data collector, core,
 * rich media, video, macro or player layer. Kind, fixed at construction, is the only state and
 * picks the method, and the result is returned as Object exactly as the chosen method builds it.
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

public final class TrackerLayerFactory implements ClassFactory {
    /**
     * Kinds 0 to 10 map onto explicit cases. Kind 11, which PLAYER_I uses, and any out-of-range
     * value reach DiPlayerLayer.i through the default.
     */
    public final int kind;

    public TrackerLayerFactory(int kind) {
        super();
        this.kind = kind;
    }

    @Override
    public final Object get(DiConstructor d) {
        switch (this.kind) {
            case 0: {
                return DiBrowserLayer.a(d);
            }

            case 1: {
                return DiDataCollectorLayer.i(d);
            }

            case 2: {
                return CoreModuleInterface.w(d);
            }

            case 3: {
                return CoreModuleInterface.d(d);
            }

            case 4: {
                return CoreModuleInterface.r(d);
            }

            case 5: {
                return RichMediaLightModuleInterface.t(d);
            }

            case 6: {
                // Three video module methods are reached by consecutive kinds: g by 6, R by 7 and
                // S by 8.
                return VideoModuleInterface.g(d);
            }

            case 7: {
                return VideoModuleInterface.R(d);
            }

            case 8: {
                return VideoModuleInterface.S(d);
            }

            case 9: {
                return DiMacros.k(d);
            }

            case 10: {
                return DiPlayerLayer.b(d);
            }

            default: {
                return DiPlayerLayer.i(d);
            }
        }
    }


    /**
     * Each constant's name follows the module and method its kind reaches; for example CORE_D is
     * kind 3 and calls CoreModuleInterface.d.
     */
    public static final TrackerLayerFactory BROWSER_LAYER = new TrackerLayerFactory(0);
    public static final TrackerLayerFactory DATA_COLLECTOR_LAYER = new TrackerLayerFactory(1);
    public static final TrackerLayerFactory CORE_W = new TrackerLayerFactory(2);
    public static final TrackerLayerFactory CORE_D = new TrackerLayerFactory(3);
    public static final TrackerLayerFactory CORE_R = new TrackerLayerFactory(4);

    public static final TrackerLayerFactory RICH_MEDIA_LAYER = new TrackerLayerFactory(5);

    public static final TrackerLayerFactory VIDEO_G = new TrackerLayerFactory(6);
    public static final TrackerLayerFactory VIDEO_R = new TrackerLayerFactory(7);
    public static final TrackerLayerFactory VIDEO_S = new TrackerLayerFactory(8);
    public static final TrackerLayerFactory MACROS_LAYER = new TrackerLayerFactory(9);

    public static final TrackerLayerFactory PLAYER_B = new TrackerLayerFactory(10);
    public static final TrackerLayerFactory PLAYER_I = new TrackerLayerFactory(11);
}

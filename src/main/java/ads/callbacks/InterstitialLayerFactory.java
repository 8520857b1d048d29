/*
 * Supplies twelve ClassFactory constants for the dependency container. Each forwards the
 * DiConstructor it receives to one static factory method in the browser, data collector, core,
 * MVVM, interstitial, video, macro or player layer. The kind fixed at construction selects the
 * method, and the built object is returned unchanged. The class keeps no state besides kind, so
 * the shared constants can be registered wherever a factory for that binding is needed.
 */
package ads.callbacks;

import com.smaato.sdk.core.browser.DiBrowserLayer;
import com.smaato.sdk.core.datacollector.DiDataCollectorLayer;
import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.core.injections.CoreModuleInterface;
import com.smaato.sdk.core.mvvm.injections.MvvmCommonInterface;
import com.smaato.sdk.interstitial.injections.InterstitialModuleInterface;
import com.smaato.sdk.video.framework.VideoModuleInterface;
import com.smaato.sdk.video.vast.tracking.macro.DiMacros;
import com.smaato.sdk.video.vast.vastplayer.DiPlayerLayer;

public final class InterstitialLayerFactory implements ClassFactory {
    /**
     * Values 0 to 10 have explicit cases; 11 and any other value, negative ones included, fall to
     * the default.
     */
    public final int kind;

    public InterstitialLayerFactory(int kind) {
        super();
        this.kind = kind;
    }

    @Override
    public final Object get(DiConstructor d) {
        switch (this.kind) {
            case 0: {
                return DiBrowserLayer.b(d);
            }

            case 1: {
                return DiDataCollectorLayer.j(d);
            }

            case 2: {
                return CoreModuleInterface.P(d);
            }

            case 3: {
                return CoreModuleInterface.D(d);
            }

            case 4: {
                return CoreModuleInterface.m(d);
            }

            case 5: {
                return MvvmCommonInterface.d(d);
            }

            case 6: {
                return InterstitialModuleInterface.b(d);
            }

            case 7: {
                return VideoModuleInterface.c(d);
            }

            case 8: {
                return VideoModuleInterface.k(d);
            }

            case 9: {
                return DiMacros.l(d);
            }

            case 10: {
                // Two player-layer methods can be reached from here: r by kind 10 explicitly and t
                // by the default. PLAYER_R and PLAYER_T therefore differ only in which
                // DiPlayerLayer method they call.
                return DiPlayerLayer.r(d);
            }

            default: {
                return DiPlayerLayer.t(d);
            }
        }
    }


    /**
     * The constants follow kind order from 0 to 11. A constant's name and the case it reaches stay
     * aligned only while this order matches the switch.
     */
    public static final InterstitialLayerFactory BROWSER_LAYER = new InterstitialLayerFactory(0);
    public static final InterstitialLayerFactory DATA_COLLECTOR_LAYER = new InterstitialLayerFactory(1);
    public static final InterstitialLayerFactory CORE_P = new InterstitialLayerFactory(2);
    public static final InterstitialLayerFactory CORE_D = new InterstitialLayerFactory(3);
    public static final InterstitialLayerFactory CORE_M = new InterstitialLayerFactory(4);
    public static final InterstitialLayerFactory MVVM_LAYER = new InterstitialLayerFactory(5);
    public static final InterstitialLayerFactory INTERSTITIAL_LAYER = new InterstitialLayerFactory(6);
    public static final InterstitialLayerFactory VIDEO_C = new InterstitialLayerFactory(7);
    public static final InterstitialLayerFactory VIDEO_K = new InterstitialLayerFactory(8);
    public static final InterstitialLayerFactory MACROS_LAYER = new InterstitialLayerFactory(9);
    public static final InterstitialLayerFactory PLAYER_R = new InterstitialLayerFactory(10);
    public static final InterstitialLayerFactory PLAYER_T = new InterstitialLayerFactory(11);

}

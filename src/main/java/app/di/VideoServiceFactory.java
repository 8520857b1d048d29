/*
 * Serves objects to the dependency container. An instance built with a given kind always forwards
 * the DiConstructor from get to the same static factory method and returns its result. Thirteen
 * distinct targets are reachable: kinds 0 through 11 plus the default.
 */
package app.di;

import com.smaato.sdk.core.browser.DiBrowserLayer;
import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.core.injections.CoreModuleInterface;
import com.smaato.sdk.core.mvvm.injections.MvvmCommonInterface;
import com.smaato.sdk.core.violationreporter.DiAdQualityViolationReporterLayer;
import com.smaato.sdk.richmedia.injections.RichMediaLightModuleInterface;
import com.smaato.sdk.video.framework.VideoModuleInterface;
import com.smaato.sdk.video.vast.tracking.macro.DiMacros;
import com.smaato.sdk.video.vast.vastplayer.DiPlayerLayer;

public final class VideoServiceFactory implements ClassFactory {
    /**
     * Set once in the constructor. Values 0 to 11 select their own branch, and any other value,
     * including 12 or a negative one, selects the default.
     */
    public final int kind;

    public VideoServiceFactory(int i) {
        kind = i;
    }

    @Override
    public final Object get(DiConstructor diConstructor) {
        // Dispatches to the factory selected by kind.
        switch (kind) {
            case 0:
                return DiAdQualityViolationReporterLayer.a(diConstructor);
            case 1:
                return VideoModuleInterface.O(diConstructor);
            case 2:
                return VideoModuleInterface.I(diConstructor);
            case 3:
                return RichMediaLightModuleInterface.v(diConstructor);
            case 4:
                return DiBrowserLayer.d(diConstructor);
            case 5:
                return CoreModuleInterface.l(diConstructor);
            case 6:
                return CoreModuleInterface.e(diConstructor);
            case 7:
                return CoreModuleInterface.J(diConstructor);
            case 8:
                return DiMacros.b(diConstructor);
            case 9:
                return DiMacros.h(diConstructor);
            case 10:
                return MvvmCommonInterface.b(diConstructor);
            // Kind 11 and the default both call into DiPlayerLayer, but through different methods,
            // so they are not interchangeable.
            case 11:
                return DiPlayerLayer.m(diConstructor);
            default:
                return DiPlayerLayer.s(diConstructor);
        }
    }
}

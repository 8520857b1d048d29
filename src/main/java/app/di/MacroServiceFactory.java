/*
 * Adapts a fixed set of static factory methods to the container's ClassFactory interface. The kind
 * chosen when the instance is built decides which method get forwards the DiConstructor to, and
 * the result is returned unchanged. No state besides kind is kept, so repeated get calls on one
 * instance always go to the same method.
 */
package app.di;

import com.smaato.sdk.core.browser.DiBrowserLayer;
import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.core.dns.DiDns;
import com.smaato.sdk.core.injections.CoreModuleInterface;
import com.smaato.sdk.core.locationaware.DiLocationAware;
import com.smaato.sdk.core.violationreporter.DiAdQualityViolationReporterLayer;
import com.smaato.sdk.richmedia.injections.RichMediaLightModuleInterface;
import com.smaato.sdk.video.framework.VideoModuleInterface;
import com.smaato.sdk.video.vast.tracking.macro.DiMacros;
import com.smaato.sdk.video.vast.vastplayer.DiPlayerLayer;

public final class MacroServiceFactory implements ClassFactory {
    /**
     * Accepted values are 0 through 10. Anything else, for example 11 or a negative number, is
     * served by the default branch.
     */
    public final int kind;

    public MacroServiceFactory(int i) {
        kind = i;
    }

    @Override
    public final Object get(DiConstructor diConstructor) {
        // Dispatches to the factory selected by kind.
        switch (kind) {
            case 0:
                return DiAdQualityViolationReporterLayer.c(diConstructor);
            case 1:
                return DiDns.b(diConstructor);
            case 2:
                return DiLocationAware.f(diConstructor);
            case 3:
                return VideoModuleInterface.h(diConstructor);
            case 4:
                return VideoModuleInterface.G(diConstructor);
            case 5:
                return RichMediaLightModuleInterface.b(diConstructor);
            case 6:
                return DiBrowserLayer.b(diConstructor);
            case 7:
                return CoreModuleInterface.C(diConstructor);
            case 8:
                return CoreModuleInterface.v(diConstructor);
            case 9:
                return CoreModuleInterface.y(diConstructor);
            case 10:
                return DiMacros.a(diConstructor);
            // Catches every kind outside 0 to 10 instead of throwing.
            default:
                return DiPlayerLayer.x(diConstructor);
        }
    }
}

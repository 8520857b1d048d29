/*
 * Supplies objects to the dependency container through the ClassFactory interface. Each instance
 * is fixed to one kind at construction, and get forwards the container's DiConstructor to the
 * single static factory method that kind selects, then returns its result unchanged. Nothing is
 * cached here, so every get call runs the selected factory again, and whether that yields a new
 * object is up to the called method.
 */
package app.di;

import com.smaato.sdk.core.browser.DiBrowserLayer;
import com.smaato.sdk.core.datacollector.DiDataCollectorLayer;
import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.core.dns.DiDns;
import com.smaato.sdk.core.injections.CoreModuleInterface;
import com.smaato.sdk.core.locationaware.DiLocationAware;
import com.smaato.sdk.core.mvvm.injections.MvvmCommonInterface;
import com.smaato.sdk.core.violationreporter.DiAdQualityViolationReporterLayer;
import com.smaato.sdk.rewarded.injections.RewardedAdsModuleInterface;
import com.smaato.sdk.richmedia.injections.RichMediaLightModuleInterface;
import com.smaato.sdk.video.framework.VideoModuleInterface;
import com.smaato.sdk.video.vast.tracking.macro.DiMacros;
import com.smaato.sdk.video.vast.vastplayer.DiPlayerLayer;

public final class CoreServiceFactory implements ClassFactory {
    /**
     * Fixed for the life of the instance. Values 0 through 14 have their own branches, and any
     * other value, such as 15 or -1, selects the default branch instead of failing.
     */
    public final int kind;

    public CoreServiceFactory(int i) {
        kind = i;
    }

    @Override
    public final Object get(DiConstructor diConstructor) {
        // Dispatches to the factory selected by kind.
        switch (kind) {
            case 0:
                return DiAdQualityViolationReporterLayer.d(diConstructor);
            case 1:
                return DiDataCollectorLayer.i(diConstructor);
            case 2:
                return DiDns.e(diConstructor);
            case 3:
                return DiLocationAware.a(diConstructor);
            case 4:
                return VideoModuleInterface.K(diConstructor);
            case 5:
                return VideoModuleInterface.a(diConstructor);
            case 6:
                return RewardedAdsModuleInterface.a(diConstructor);
            case 7:
                return RichMediaLightModuleInterface.t(diConstructor);
            case 8:
                return DiBrowserLayer.e(diConstructor);
            case 9:
                return CoreModuleInterface.b(diConstructor);
            case 10:
                return CoreModuleInterface.i(diConstructor);
            case 11:
                return CoreModuleInterface.F(diConstructor);
            case 12:
                return DiMacros.c(diConstructor);
            case 13:
                return DiMacros.d(diConstructor);
            case 14:
                return MvvmCommonInterface.h(diConstructor);
            // Reached for every kind outside 0 to 14, so a mistyped kind returns this factory's
            // object rather than throwing.
            default:
                return DiPlayerLayer.q(diConstructor);
        }
    }
}

/*
 * Hands out container-managed objects through ClassFactory. Each instance keeps one kind from
 * construction, and get passes the DiConstructor to the static factory that kind selects. Kind 8
 * is the exception: it builds an SdkConfiguration directly without consulting the container.
 */
package app.di;

import com.smaato.sdk.core.SdkConfiguration;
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

public final class SdkConfigServiceFactory implements ClassFactory {
    /**
     * Selects the branch in get. Values 0 through 10 have their own branches, and every other
     * value uses the default.
     */
    public final int kind;

    public SdkConfigServiceFactory(int i) {
        kind = i;
    }

    @Override
    public final Object get(DiConstructor diConstructor) {
        // Dispatches to the factory selected by kind.
        switch (kind) {
            case 0:
                return DiAdQualityViolationReporterLayer.e(diConstructor);
            case 1:
                return DiDataCollectorLayer.e(diConstructor);
            case 2:
                return DiDns.a(diConstructor);
            case 3:
                return DiLocationAware.d(diConstructor);
            case 4:
                return VideoModuleInterface.T(diConstructor);
            case 5:
                return VideoModuleInterface.E(diConstructor);
            case 6:
                return RewardedAdsModuleInterface.b(diConstructor);
            case 7:
                return RichMediaLightModuleInterface.c(diConstructor);
            case 8:
                // Creates a fresh SdkConfiguration on every call, so two lookups of this kind
                // yield distinct instances. The DiConstructor is not used for this kind.
                return new SdkConfiguration();
            case 9:
                return CoreModuleInterface.j(diConstructor);
            case 10:
                return DiMacros.k(diConstructor);
            // Any kind outside 0 to 10 lands here.
            default:
                return DiPlayerLayer.z(diConstructor);
        }
    }
}

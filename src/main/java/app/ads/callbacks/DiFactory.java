/*
 * Serves as one ClassFactory for a dependency-injection container, with the kind choosing what get
 * builds. Most kinds pass the DiConstructor to a static factory on a web view, data collector,
 * viewability, video, interstitial, banner, core or player layer class. Kind 7 ignores it and
 * returns a new SdkConfigHintBuilder. Every value above 11, and any negative, uses the last player
 * layer factory.
 */
package app.ads.callbacks;

import com.smaato.sdk.banner.injections.BannerModuleInterface;
import com.smaato.sdk.core.datacollector.DiDataCollectorLayer;
import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.core.injections.CoreModuleInterface;
import com.smaato.sdk.core.openmeasurement.OMViewabilityPlugin;
import com.smaato.sdk.core.util.SdkConfigHintBuilder;
import com.smaato.sdk.core.webview.DiWebViewLayer;
import com.smaato.sdk.interstitial.injections.InterstitialModuleInterface;
import com.smaato.sdk.video.framework.VideoModuleInterface;
import com.smaato.sdk.video.vast.vastplayer.DiPlayerLayer;

public final class DiFactory implements ClassFactory {
    /**
     * get has no other input to pick its product, so a binding that needs a different product
     * needs a factory with a different kind.
     */
    public final int kind;

    public DiFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object get(DiConstructor diConstructor) {
        switch (this.kind) {
            case 0:
                return DiWebViewLayer.c(diConstructor);
            case 1:
                return DiDataCollectorLayer.f(diConstructor);
            case 2:
                return OMViewabilityPlugin.f(diConstructor);
            case 3:
                return VideoModuleInterface.v(diConstructor);
            case 4:
                return VideoModuleInterface.Q(diConstructor);
            case 5:
                return InterstitialModuleInterface.d(diConstructor);
            case 6:
                return BannerModuleInterface.d(diConstructor);
            case 7:
                // The only case that does not read the constructor; every get creates a new
                // builder.
                return new SdkConfigHintBuilder();
            case 8:
                return CoreModuleInterface.I(diConstructor);
            case 9:
                return CoreModuleInterface.k(diConstructor);
            case 10:
                return CoreModuleInterface.A(diConstructor);
            case 11:
                return DiPlayerLayer.j(diConstructor);
            default:
                return DiPlayerLayer.r(diConstructor);
        }
    }
}

/*
 * ClassFactory that dispatches on an int kind to build one of eleven configuration or service
 * objects. Each static instance holds a distinct kind from 0 to 10. get passes the DiConstructor
 * to the static method that kind selects and returns its result.
 */
package di.factories;

import com.smaato.sdk.banner.injections.BannerModuleInterface;
import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.core.injections.CoreModuleInterface;
import com.smaato.sdk.core.mvvm.injections.MvvmCommonInterface;
import com.smaato.sdk.core.openmeasurement.OMViewabilityPlugin;
import com.smaato.sdk.core.util.SdkConfigHintBuilder;
import com.smaato.sdk.richmedia.injections.RichMediaLightModuleInterface;
import com.smaato.sdk.video.framework.VideoModuleInterface;
import com.smaato.sdk.video.vast.tracking.macro.DiMacros;
import com.smaato.sdk.video.vast.vastplayer.DiPlayerLayer;

public final class ConfigFactory implements ClassFactory {
    /**
     * Names are labels; only the kind number decides the product.
     */
    public static final ConfigFactory bannerService = new ConfigFactory(0);
    public static final ConfigFactory configHintBuilder = new ConfigFactory(1);
    public static final ConfigFactory coreConfig = new ConfigFactory(2);
    public static final ConfigFactory coreServices = new ConfigFactory(3);
    public static final ConfigFactory mvvmServices = new ConfigFactory(4);
    public static final ConfigFactory viewabilityService = new ConfigFactory(5);
    public static final ConfigFactory richMediaService = new ConfigFactory(6);
    public static final ConfigFactory videoService = new ConfigFactory(7);
    public static final ConfigFactory videoTrackingService = new ConfigFactory(8);
    public static final ConfigFactory macrosService = new ConfigFactory(9);
    public static final ConfigFactory playerService = new ConfigFactory(10);
    public final int kind;

    /**
     * Public, and any kind is accepted without a check.
     */
    public ConfigFactory(int i) {
        this.kind = i;
    }

    @Override
    public final Object get(DiConstructor diConstructor) {
        switch (this.kind) {
            case 0:
                return BannerModuleInterface.f(diConstructor);
            // Builds a new SdkConfigHintBuilder on each call and ignores the DiConstructor, so it
            // needs no other registered dependency.
            case 1:
                return new SdkConfigHintBuilder();
            // Kinds 2 and 3 go through different core module methods.
            case 2:
                return CoreModuleInterface.F(diConstructor);
            case 3:
                return CoreModuleInterface.q(diConstructor);
            case 4:
                return MvvmCommonInterface.g(diConstructor);
            case 5:
                return OMViewabilityPlugin.a(diConstructor);
            case 6:
                return RichMediaLightModuleInterface.o(diConstructor);
            // Kinds 7 and 8 share the video module interface.
            case 7:
                return VideoModuleInterface.i(diConstructor);
            case 8:
                return VideoModuleInterface.b(diConstructor);
            case 9:
                return DiMacros.a(diConstructor);
            // Kind 10 and every unlisted kind land here, so a new instance with an out-of-range
            // kind returns the player-layer object without any error.
            default:
                return DiPlayerLayer.d(diConstructor);
        }
    }
}

/*
 * ClassFactory that chooses by an int kind among ten objects, one of them an SdkConfiguration. The
 * ten static instances hold kinds 0 to 9. get passes the DiConstructor to the matching static
 * method, except kind 1, which constructs a new SdkConfiguration itself.
 */
package di.factories;

import com.smaato.sdk.banner.injections.BannerModuleInterface;
import com.smaato.sdk.core.SdkConfiguration;
import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.core.injections.CoreModuleInterface;
import com.smaato.sdk.core.locationaware.DiLocationAware;
import com.smaato.sdk.richmedia.injections.RichMediaLightModuleInterface;
import com.smaato.sdk.video.framework.VideoModuleInterface;
import com.smaato.sdk.video.vast.vastplayer.DiPlayerLayer;

public final class SdkModuleFactory implements ClassFactory {
    /**
     * Only the numbers matter; the field names do not affect what get returns.
     */
    public static final SdkModuleFactory bannerDependency = new SdkModuleFactory(0);
    public static final SdkModuleFactory configuration = new SdkModuleFactory(1);
    public static final SdkModuleFactory coreDependency = new SdkModuleFactory(2);
    public static final SdkModuleFactory locationDependency = new SdkModuleFactory(3);
    public static final SdkModuleFactory richMediaDependency = new SdkModuleFactory(4);
    public static final SdkModuleFactory richMediaLightDependency = new SdkModuleFactory(5);
    public static final SdkModuleFactory videoPlaybackModule = new SdkModuleFactory(6);
    public static final SdkModuleFactory videoTrackingModule = new SdkModuleFactory(7);
    public static final SdkModuleFactory videoCacheModule = new SdkModuleFactory(8);
    public static final SdkModuleFactory vastPlayerLayer = new SdkModuleFactory(9);
    public final int kind;

    public SdkModuleFactory(int i) {
        this.kind = i;
    }

    @Override
    public final Object get(DiConstructor diConstructor) {
        switch (this.kind) {
            case 0:
                return BannerModuleInterface.d(diConstructor);
            // A new SdkConfiguration on each call, built without using the DiConstructor.
            case 1:
                return new SdkConfiguration();
            case 2:
                return CoreModuleInterface.I(diConstructor);
            case 3:
                return DiLocationAware.f(diConstructor);
            // Kinds 4 and 5 both use the rich media light module, through different methods.
            case 4:
                return RichMediaLightModuleInterface.e(diConstructor);
            case 5:
                return RichMediaLightModuleInterface.d(diConstructor);
            // Kinds 6 to 8 all use the video module interface.
            case 6:
                return VideoModuleInterface.K(diConstructor);
            case 7:
                return VideoModuleInterface.D(diConstructor);
            case 8:
                return VideoModuleInterface.F(diConstructor);
            // Kind 9 and every unlisted value end here, so an unchecked kind returns the
            // player-layer object without any error.
            default:
                return DiPlayerLayer.a(diConstructor);
        }
    }
}

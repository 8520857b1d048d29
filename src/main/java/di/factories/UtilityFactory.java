/*
 * ClassFactory that selects by an int kind among twelve utility objects. The twelve static
 * instances carry kinds 0 to 11. get passes the DiConstructor to the static method that kind picks
 * and returns the result, except kind 1, which builds a new HeaderUtils itself.
 */
package di.factories;

import com.smaato.sdk.banner.injections.BannerModuleInterface;
import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.core.injections.CoreModuleInterface;
import com.smaato.sdk.core.locationaware.DiLocationAware;
import com.smaato.sdk.core.mvvm.injections.MvvmCommonInterface;
import com.smaato.sdk.core.util.HeaderUtils;
import com.smaato.sdk.richmedia.injections.RichMediaLightModuleInterface;
import com.smaato.sdk.video.framework.VideoModuleInterface;
import com.smaato.sdk.video.vast.tracking.macro.DiMacros;
import com.smaato.sdk.video.vast.vastplayer.DiPlayerLayer;

public final class UtilityFactory implements ClassFactory {
    /**
     * Field names are labels; the kind number alone decides the product.
     */
    public static final UtilityFactory bannerUtil = new UtilityFactory(0);
    public static final UtilityFactory headerUtils = new UtilityFactory(1);
    public static final UtilityFactory coreService = new UtilityFactory(2);
    public static final UtilityFactory coreHelper = new UtilityFactory(3);
    public static final UtilityFactory locationService = new UtilityFactory(4);
    public static final UtilityFactory mvvmUtil = new UtilityFactory(5);
    public static final UtilityFactory richMediaUtil = new UtilityFactory(6);
    public static final UtilityFactory videoUtil = new UtilityFactory(7);
    public static final UtilityFactory videoVastUtil = new UtilityFactory(8);
    public static final UtilityFactory macrosUtil = new UtilityFactory(9);
    public static final UtilityFactory macrosHelper = new UtilityFactory(10);
    public static final UtilityFactory playerUtil = new UtilityFactory(11);
    public final int kind;

    /**
     * Any int is accepted without a check.
     */
    public UtilityFactory(int i) {
        this.kind = i;
    }

    @Override
    public final Object get(DiConstructor diConstructor) {
        switch (this.kind) {
            case 0:
                return BannerModuleInterface.e(diConstructor);
            // A new HeaderUtils on each call; the DiConstructor is ignored.
            case 1:
                return new HeaderUtils();
            // Kinds 2 and 3 reach the core module through different methods.
            case 2:
                return CoreModuleInterface.b(diConstructor);
            case 3:
                return CoreModuleInterface.f(diConstructor);
            case 4:
                return DiLocationAware.b(diConstructor);
            case 5:
                return MvvmCommonInterface.c(diConstructor);
            case 6:
                return RichMediaLightModuleInterface.h(diConstructor);
            // Kinds 7 and 8 share the video module, and kinds 9 and 10 share the macros class.
            case 7:
                return VideoModuleInterface.o(diConstructor);
            case 8:
                return VideoModuleInterface.s(diConstructor);
            case 9:
                return DiMacros.d(diConstructor);
            case 10:
                return DiMacros.u(diConstructor);
            // Kind 11 and every unlisted kind fall here, so an out-of-range kind returns the
            // player-layer object without any error.
            default:
                return DiPlayerLayer.k(diConstructor);
        }
    }
}

/*
 * ClassFactory that yields one of eleven dependency objects, chosen by an int kind. Each shared
 * static instance holds a distinct kind from 0 to 10. get passes the DiConstructor to the static
 * method that kind selects and returns whatever it builds. No state beyond kind is kept.
 */
package di.factories;

import com.smaato.sdk.banner.injections.BannerModuleInterface;
import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.core.injections.CoreModuleInterface;
import com.smaato.sdk.core.mvvm.injections.MvvmCommonInterface;
import com.smaato.sdk.core.openmeasurement.OMViewabilityPlugin;
import com.smaato.sdk.core.webview.DiWebViewLayer;
import com.smaato.sdk.richmedia.injections.RichMediaLightModuleInterface;
import com.smaato.sdk.video.framework.VideoModuleInterface;
import com.smaato.sdk.video.vast.tracking.macro.DiMacros;
import com.smaato.sdk.video.vast.vastplayer.DiPlayerLayer;

public final class ComponentFactory implements ClassFactory {
    /**
     * The constant names are labels only; what get returns depends only on the number passed here,
     * so changing a number changes the product.
     */
    public static final ComponentFactory bannerLayer = new ComponentFactory(0);
    public static final ComponentFactory coreServices = new ComponentFactory(1);
    public static final ComponentFactory coreUtilities = new ComponentFactory(2);
    public static final ComponentFactory mvvmServices = new ComponentFactory(3);
    public static final ComponentFactory viewabilityPlugin = new ComponentFactory(4);
    public static final ComponentFactory webViewLayer = new ComponentFactory(5);
    public static final ComponentFactory richMediaServices = new ComponentFactory(6);
    public static final ComponentFactory videoServices = new ComponentFactory(7);
    public static final ComponentFactory videoTrackingServices = new ComponentFactory(8);
    public static final ComponentFactory macrosService = new ComponentFactory(9);
    public static final ComponentFactory vastPlayerService = new ComponentFactory(10);
    public final int kind;

    /**
     * Public, so other kinds can be created; any value outside 0 to 9 behaves like
     * vastPlayerService.
     */
    public ComponentFactory(int i) {
        this.kind = i;
    }

    @Override
    public final Object get(DiConstructor diConstructor) {
        switch (this.kind) {
            case 0:
                return BannerModuleInterface.b(diConstructor);
            case 1:
                return CoreModuleInterface.l(diConstructor);
            // Kinds 1 and 2 both call into the core module interface, through different methods.
            case 2:
                return CoreModuleInterface.u(diConstructor);
            case 3:
                return MvvmCommonInterface.h(diConstructor);
            case 4:
                return OMViewabilityPlugin.f(diConstructor);
            case 5:
                return DiWebViewLayer.c(diConstructor);
            case 6:
                return RichMediaLightModuleInterface.s(diConstructor);
            // Kinds 7 and 8 both use the video module interface, through different methods.
            case 7:
                return VideoModuleInterface.m(diConstructor);
            case 8:
                return VideoModuleInterface.B(diConstructor);
            case 9:
                return DiMacros.b(diConstructor);
            // Reached by kind 10 and by every unlisted kind.
            default:
                return DiPlayerLayer.A(diConstructor);
        }
    }
}

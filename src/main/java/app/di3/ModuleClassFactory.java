/*
 * Adapts a module to the ClassFactory interface: get delegates to a static resolver of either the
 * interstitial or banner module interface, chosen by an integer kind fixed at construction.
 */
package app.di3;

import com.smaato.sdk.banner.injections.BannerModuleInterface;
import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.core.framework.SimpleModuleInterface;
import com.smaato.sdk.interstitial.injections.InterstitialModuleInterface;

public final class ModuleClassFactory implements ClassFactory {

    public final SimpleModuleInterface module;
    public final int kind;

    public ModuleClassFactory(SimpleModuleInterface module, int kind) {
        this.kind = kind;
        this.module = module;
    }

    @Override
    public final Object get(DiConstructor diConstructor) {
        // kind 0 resolves through the interstitial module, anything else through the banner module
        switch (kind) {
            case 0:
                // The cast requires a module implementing the matching interface for this kind;
                // otherwise get throws ClassCastException.
                return InterstitialModuleInterface.a((InterstitialModuleInterface) module, diConstructor);
            default:
                return BannerModuleInterface.c((BannerModuleInterface) module, diConstructor);
        }
    }
}

/*
 * ClassFactory bound to one module instance; each get call goes to that module's banner or core
 * static method, chosen by kind.
 */
package di.factories;

import com.smaato.sdk.banner.injections.BannerModuleInterface;
import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.core.injections.CoreModuleInterface;

public final class ModuleDelegateFactory implements ClassFactory {
    public final int kind;
    public final Object module;

    public ModuleDelegateFactory(Object module, int kind) {
        this.kind = kind;
        this.module = module;
    }

    @Override
    public final Object get(DiConstructor diConstructor) {
        // Kind 0 selects the banner path, and every other kind treats the module as the core
        // interface, so a mismatched module throws ClassCastException.
        switch (this.kind) {
            case 0:
                return BannerModuleInterface.c((BannerModuleInterface) this.module, diConstructor);
            default:
                return CoreModuleInterface.v((CoreModuleInterface) this.module, diConstructor);
        }
    }
}

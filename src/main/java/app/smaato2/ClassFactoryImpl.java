/*
 * Smaato ClassFactory whose result is chosen by kind. Kinds 0 and 1 call CoreModuleInterface.o and
 * CoreModuleInterface.O with the source and the DiConstructor. Any other kind returns the source
 * itself, cast to Application, and ignores the constructor.
 */
package app.smaato2;

import android.app.Application;

import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.core.injections.CoreModuleInterface;

public final class ClassFactoryImpl implements ClassFactory {
    public final int kind;

    public final Object source;

    public ClassFactoryImpl(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override // com.smaato.sdk.core.di.ClassFactory
    public final Object get(DiConstructor diConstructor) {
        switch (this.kind) {
            case 0:
                return CoreModuleInterface.o((CoreModuleInterface) this.source, diConstructor);
            case 1:
                return CoreModuleInterface.O((CoreModuleInterface) this.source, diConstructor);
            default:
                // This cast fails at lookup time if source is not an Application.
                return (Application) this.source;
        }
    }
}

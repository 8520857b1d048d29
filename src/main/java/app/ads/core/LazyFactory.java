/*
 * Kotlin no-argument factory with two preset instances. firstInstance (kind 0) builds a
 * SessionComponent from the ServiceLocator data store with a null second argument. secondInstance
 * builds an AdmobErrorMapper. Each invoke creates a new object.
 */
package app.ads.core;

import ads.admob3.AdmobErrorMapper;
import app.ServiceLocator;
import app.session2.SessionComponent;

import kotlin.jvm.functions.Function0;

public final class LazyFactory implements Function0 {
    public static final LazyFactory firstInstance = new LazyFactory(0);
    public static final LazyFactory secondInstance = new LazyFactory(1);

    public final int kind;

    public LazyFactory(final int t) {
        this.kind = t;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                return new SessionComponent(ServiceLocator.Companion.getDataStore(), null);
            }
            // Every kind other than 0 reaches this branch.
            default: {
                return new AdmobErrorMapper();
            }
        }
    }
}

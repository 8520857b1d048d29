/*
 * Builds a new SharedPrefsLastShowTimeStore on each get(), handing it a dagger.Lazy derived from
 * the storage source rather than the source itself.
 */
package app.di.session;

import app.di.component.CoreComponent;

public final class StorageModuleFactory implements mx.c_2 {

    public final CoreComponent.StorageSource storageModule;

    public StorageModuleFactory(CoreComponent.StorageSource storageModule) {
        this.storageModule = storageModule;
    }

    @Override
    public Object get() {
        dagger.Lazy context = mx.b_2.a(storageModule);
        return new SharedPrefsLastShowTimeStore(context);
    }
}

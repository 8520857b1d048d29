/*
 * Provider that returns the ServiceLocator singleton's default dispatcher, without a null check,
 * on each get; despite its name, nothing storage-related happens here.
 */
package app.di5;

import app.component.ServiceLocator;

import javax.inject.Provider;

public final class StorageProvider implements Provider {

    @Override
    public Object get() {
        Holder2.INSTANCE.getClass();
        ServiceLocator.Companion.getClass();
        ServiceLocator serviceLocator = ServiceLocator.Companion.getInstance();
        return serviceLocator.getDefaultDispatcher();
    }

    public static final class Holder {
        public static final StorageProvider INSTANCE = new StorageProvider();
    }
}

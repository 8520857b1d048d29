/*
 * Provider that returns a new ConfigMapper on each get(); InstanceHolder keeps one shared provider
 * instance.
 */
package app.util3;

import javax.inject.Provider;

public final class ServiceProvider implements Provider {
    @Override
    public Object get() {
        return new ConfigMapper();
    }

    public static final class InstanceHolder {
        public static final ServiceProvider INSTANCE = new ServiceProvider();
    }
}

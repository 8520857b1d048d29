package app.util3;

import app.activity.injection.Provider2;

/**
 * Stateless, so one shared INSTANCE is enough. Each get() still returns a new ConfigMapper.
 */
public final class ServiceProvider implements Provider2 {
    @Override
    public Object get() {
        return new ConfigMapper();
    }

    public static final class InstanceHolder {
        public static final ServiceProvider INSTANCE = new ServiceProvider();
    }
}

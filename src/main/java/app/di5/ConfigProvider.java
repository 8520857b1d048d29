/*
 * Provider that returns the Config held by the ServiceLocator singleton, null checked on every
 * get; Holder.instance is the shared provider object.
 */
package app.di5;

import app.component.ServiceLocator;
import app.checks.Checks;

import com.ixtenix.felis.core.config.Config;

import javax.inject.Provider;

public final class ConfigProvider implements Provider {

    @Override
    public Object get() {
        Holder2.INSTANCE.getClass();
        Config config = ServiceLocator.Companion.getInstance().getConfig();
        Checks.checkNotNull(config);
        return config;
    }

    public static final class Holder {
        public static final ConfigProvider instance = new ConfigProvider();
    }
}

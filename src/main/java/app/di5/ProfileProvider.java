/*
 * Provider that returns the JsonCodec the ServiceLocator exposes through getImageLoader, null
 * checked; LoginScreenProvider calls Holder.INSTANCE directly to obtain its codec.
 */
package app.di5;

import app.checks.Checks;
import app.net.JsonCodec;

import app.component.ServiceLocator;

import javax.inject.Provider;

public final class ProfileProvider implements Provider {

    @Override
    public Object get() {
        Holder2.INSTANCE.getClass();
        ServiceLocator.Companion.getClass();
        ServiceLocator serviceLocator = ServiceLocator.Companion.getInstance();
        JsonCodec jsonCodec = serviceLocator.getImageLoader();
        Checks.checkNotNull(jsonCodec);
        return jsonCodec;
    }

    public static final class Holder {
        public static final ProfileProvider INSTANCE = new ProfileProvider();
    }
}

/*
 * Provider that hands out the AuthenticationHolder singleton itself, so every caller receives the
 * same object; Holder keeps one shared provider.
 */
package app.di5;

import com.ixtenix.felis.authentication.AuthenticationHolder;

import javax.inject.Provider;

public final class AuthenticationProvider implements Provider {

    @Override
    public Object get() {
        Holder2.INSTANCE.getClass();
        AuthenticationHolder holder = AuthenticationHolder.INSTANCE;
        return holder;
    }

    public static final class Holder {
        public static final AuthenticationProvider INSTANCE = new AuthenticationProvider();
    }
}

/*
 * Supplies a new ApplicationState on every get, and SingletonHolder keeps one reusable factory
 * instance.
 */
package app.session.factory;

import com.ixtenix.felis.core.session.ApplicationState;

import javax.inject.Provider;

public final class SessionFactory implements Provider {
    @Override
    public Object get() {
        return new ApplicationState();
    }

    public final static class SingletonHolder {
        public static final SessionFactory INSTANCE = new SessionFactory();
    }
}

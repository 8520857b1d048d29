/*
 * Stateless provider reached through a static holder; each get() returns a new SimpleService.
 */
package app.billing5;

import inject.Provider2;

public final class SimpleServiceProvider implements Provider2 {
    public static final class SingletonHolder {
        public static final SimpleServiceProvider instance = new SimpleServiceProvider();
    }

    @Override
    public Object get() {
        return new SimpleService();
    }
}

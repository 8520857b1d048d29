/*
 * Supplies a new ActivityHolder on each get, with one shared factory kept in SingletonHolder.
 */
package app.session.factory;

import inject.internal.Provider2;

public final class HandlerFactory implements Provider2 {
    @Override
    public Object get() {
        return new ActivityHolder();
    }

    public final static class SingletonHolder {
        public static final HandlerFactory INSTANCE = new HandlerFactory();
    }
}

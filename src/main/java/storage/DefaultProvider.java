/*
 * Dagger factory that returns a new AdErrorMapper on each get. Holder keeps one shared factory
 * instance.
 */
package storage;

import dagger.internal.Factory;

public final class DefaultProvider implements Factory {
    @Override
    public Object get() {
        return new AdErrorMapper();
    }

    public static final class Holder {
        public static final DefaultProvider INSTANCE = new DefaultProvider();
    }
}

/*
 * Shared through SingletonHolder, and each get call builds and returns a new DefaultProvider.
 */
package app.provider2;

import mx.c_2;

public final class DefaultFactory implements c_2 {

    public static final class SingletonHolder {
        public static final DefaultFactory INSTANCE = new DefaultFactory();
    }

    @Override // mx.c_2
    public Object get() {
        return new DefaultProvider();
    }
}

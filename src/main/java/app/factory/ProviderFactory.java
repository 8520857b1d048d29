/*
 * Shared through SingletonHolder, and each get call builds and returns a new CachedAdResponse.
 */
package app.factory;

import mx.c_2;

public final class ProviderFactory implements c_2 {

    public static final class SingletonHolder {
        public static final ProviderFactory INSTANCE = new ProviderFactory();
    }

    @Override // mx.c_2
    public Object get() {
        return new CachedAdResponse();
    }
}

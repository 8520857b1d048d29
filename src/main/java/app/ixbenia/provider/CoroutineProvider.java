/*
 * Supplies a new MemoryCache on every get call, and Holder keeps one shared instance of this
 * provider for reuse.
 */
package app.ixbenia.provider;

import javax.inject.Provider;

public final class CoroutineProvider implements Provider {

    @Override
    public Object get() {
        return new MemoryCache();
    }

    public static final class Holder {
        public static final CoroutineProvider instance = new CoroutineProvider();
    }
}

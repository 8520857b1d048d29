/*
 * Returns a new PersistenceService on each get(); SingletonHolder keeps one shared factory.
 */
package app.injection.providers;

import app.ixbenia.Factory;

public final class ProviderFactory implements Factory {

    @Override
    public Object get() {
        return new PersistenceService();
    }

    public static final class SingletonHolder {

        public static final ProviderFactory INSTANCE = new ProviderFactory();

    }

}

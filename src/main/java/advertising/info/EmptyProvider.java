/*
 * Stateless provider that returns a new PreferencesMigration on every get; Holder keeps one shared
 * provider instance.
 */
package advertising.info;

import javax.inject.Provider;

public final class EmptyProvider implements Provider<Object> {

    @Override
    public Object get() {
        return new PreferencesMigration();
    }

    public static final class Holder {
        public static final EmptyProvider INSTANCE = new EmptyProvider();
    }
}

package advertising.info;

import app.di.Provider2;

/**
 * Holds no state, so use Holder.INSTANCE. Each get() still returns a new PreferencesMigration.
 */
public final class EmptyProvider implements Provider2 {

    @Override
    public Object get() {
        return new PreferencesMigration();
    }

    public static final class Holder {
        public static final EmptyProvider INSTANCE = new EmptyProvider();
    }
}

package app.ads;

/**
 * Returns a new PreferencesMigrator on every get() call and needs no dependencies.
 */
public final class DefaultServiceFactory implements dagger.internal.Factory {

    @Override
    public Object get() {
        return new PreferencesMigrator();
    }

    /**
     * Holds the single shared factory, created when Holder is first loaded.
     */
    public static final class Holder {
        public static final DefaultServiceFactory instance = new DefaultServiceFactory();
    }
}

/*
 * Dagger factory with no inputs whose get() returns a new PreferencesMigrator, while
 * InstanceHolder keeps one shared factory.
 */
package app.ads;

public final class DefaultServiceFactory implements dagger.internal.Factory<PreferencesMigrator> {

    @Override
    public PreferencesMigrator get() {
        return new PreferencesMigrator();
    }

    public static final class InstanceHolder {
        public static final DefaultServiceFactory INSTANCE = new DefaultServiceFactory();
    }
}

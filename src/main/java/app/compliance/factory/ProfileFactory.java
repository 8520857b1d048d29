/*
 * Dagger factory that returns a new PlayerHolder on every get; InstanceHolder keeps one shared
 * factory instance.
 */
package app.compliance.factory;

import dagger.internal.Factory;

public final class ProfileFactory implements Factory<PlayerHolder> {

    public static final class InstanceHolder {
        public static final ProfileFactory INSTANCE = new ProfileFactory();
    }

    @Override
    public PlayerHolder get() {
        return new PlayerHolder();
    }
}

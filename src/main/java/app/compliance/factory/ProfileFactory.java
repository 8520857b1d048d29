package app.compliance.factory;

import app.ixbenia.Factory;

public final class ProfileFactory implements Factory {

    public static final class InstanceHolder {
        public static final ProfileFactory INSTANCE = new ProfileFactory();
    }

    @Override
    public Object get() {
        // The factory instance is shared, but each call returns a new PlayerHolder.
        return new PlayerHolder();
    }
}

package storage;

import iv.c_2;

public final class DefaultProvider implements c_2 {
    @Override
    public Object get() {
        // Each call returns a new mapper; only the provider itself is shared.
        return new AdErrorMapper();
    }

    public static final class Holder {
        public static final DefaultProvider INSTANCE = new DefaultProvider();
    }
}

package app.provider;

import iv.c_2;

public final class ComponentProvider implements c_2 {

    /**
     * Builds a new EvaluatorFactory on every call; only the provider itself is shared.
     */
    @Override
    public Object get() {
        return new EvaluatorFactory();
    }

    public static final class SingletonHolder {
        public static final ComponentProvider INSTANCE = new ComponentProvider();
    }
}

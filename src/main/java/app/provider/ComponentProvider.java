/*
 * Factory that returns a new EvaluatorFactory on every get. SingletonHolder keeps one shared
 * ComponentProvider, created when that holder class is first used.
 */
package app.provider;

import dagger.internal.Factory;

public final class ComponentProvider implements Factory<EvaluatorFactory> {

    @Override
    public EvaluatorFactory get() {
        return new EvaluatorFactory();
    }

    public static final class SingletonHolder {
        public static final ComponentProvider INSTANCE = new ComponentProvider();
    }
}

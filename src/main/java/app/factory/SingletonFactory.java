/*
 * Returns a new MrecAdDisplay on every get(); InstanceHolder keeps one shared factory instance.
 */
package app.factory;

public final class SingletonFactory implements dagger.internal.Factory {

    @Override
    public Object get() {
        return new MrecAdDisplay();
    }

    public static final class InstanceHolder {
        public static final SingletonFactory INSTANCE = new SingletonFactory();
    }
}

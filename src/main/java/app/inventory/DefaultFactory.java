/*
 * Dagger factory returning a new AdapterProxyRegistry on every get; the factory has no fields, so
 * InstanceHolder keeps one shared instance.
 */
package app.inventory;

public final class DefaultFactory implements dagger.internal.Factory<Object> {

    @Override
    public Object get() {
        return new AdapterProxyRegistry();
    }

    public static final class InstanceHolder {
        public static final DefaultFactory instance = new DefaultFactory();
    }
}

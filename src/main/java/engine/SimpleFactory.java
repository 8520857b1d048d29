/*
 * Dagger factory with one shared instance in InstanceHolder; each get() returns a new
 * AdCompleteEvent2.
 */
package engine;

public final class SimpleFactory implements dagger.internal.Factory {

    public static final class InstanceHolder {
        public static final SimpleFactory INSTANCE = new SimpleFactory();
    }

    @Override
    public Object get() {
        return new AdCompleteEvent2();
    }
}

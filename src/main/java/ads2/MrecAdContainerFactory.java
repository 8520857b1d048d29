/*
 * Dagger factory whose get builds a new MrecAdContainer on every call; Holder keeps one shared
 * factory.
 */
package ads2;

public final class MrecAdContainerFactory implements dagger.internal.Factory {
    @Override
    public Object get() {
        return new MrecAdContainer();
    }

    public static final class Holder {
        public static final MrecAdContainerFactory INSTANCE = new MrecAdContainerFactory();
    }
}

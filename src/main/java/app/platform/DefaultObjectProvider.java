/*
 * Provider with a shared holder instance that returns a new NotificationBuilder on every get.
 */
package app.platform;

import dependency.Provider2;

public final class DefaultObjectProvider implements Provider2 {

    public static final class SingletonHolder {
        public static final DefaultObjectProvider INSTANCE = new DefaultObjectProvider();
    }

    @Override // dependency.Provider2
    public Object get() {
        return new NotificationBuilder();
    }
}

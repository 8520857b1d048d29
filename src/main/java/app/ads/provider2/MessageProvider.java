/*
 * Creates a new MessageStore on every get. MessageProviderHolder holds one shared provider, not a
 * shared store.
 */
package app.ads.provider2;

import app.activity.injection.Provider2;
import messages.MessageStore;

public final class MessageProvider implements Provider2 {
    public static final class MessageProviderHolder {
        public static final MessageProvider INSTANCE = new MessageProvider();
    }

    @Override // app.activity.injection.Provider2
    public Object get() {
        return new MessageStore();
    }
}

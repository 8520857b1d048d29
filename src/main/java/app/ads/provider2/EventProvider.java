/*
 * Hands out a new NotificationSender on every get. EventProviderHolder keeps one shared provider
 * instance, but the senders it makes are not shared.
 */
package app.ads.provider2;

import app.rtb.NotificationSender;
import javax.inject.Provider;

public final class EventProvider implements Provider {
    public static final class EventProviderHolder {
        public static final EventProvider INSTANCE = new EventProvider();
    }

    @Override // javax.inject.Provider (app.activity.injection.Provider2)
    public Object get() {
        return new NotificationSender();
    }
}

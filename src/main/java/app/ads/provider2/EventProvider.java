package app.ads.provider2;

import app.rtb.NotificationSender;
import app.activity.injection.Provider2;

public final class EventProvider implements Provider2 {
    /**
     * The holder shares one provider instance, but each get returns a new NotificationSender.
     */
    public static final class EventProviderHolder {
        public static final EventProvider INSTANCE = new EventProvider();
    }

    @Override // app.activity.injection.Provider2
    public Object get() {
        return new NotificationSender();
    }
}

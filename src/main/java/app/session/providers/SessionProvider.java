/*
 * Fetches the JsonCodec from the service locator; the Dagger component null-check throws if it is
 * null, so get() never returns null.
 */
package app.session.providers;

import app.component.ServiceLocator;
import app.net.JsonCodec;

public final class SessionProvider implements javax.inject.Provider<Object> {

    public final ServiceLocator sourceHolder;

    public SessionProvider(ServiceLocator sourceHolder) {
        this.sourceHolder = sourceHolder;
    }

    @Override
    public final Object get() {
        JsonCodec imageLoader = sourceHolder.getImageLoader();
        dagger.internal.Preconditions.checkNotNullFromComponent(imageLoader);
        return imageLoader;
    }
}

/*
 * Returns the component's JsonCodec on each get call, throwing NullPointerException when the
 * component yields null so no dependent receives a missing codec.
 */
package app.database;

import java.util.Objects;

import app.ServiceLocator;
import app.net.JsonCodec;

public final class SessionProvider implements javax.inject.Provider<Object> {
    public final ServiceLocator component;

    public SessionProvider(ServiceLocator serviceLocator) {
        this.component = serviceLocator;
    }

    @Override
    public Object get() {
        JsonCodec parser = this.component.getJsonParser();
        Objects.requireNonNull(parser, "Cannot return null from a non-@Nullable component method");
        return parser;
    }
}

package app.database;

import java.util.Objects;

import app.ServiceLocator;
import provider.tracker.JsonParser;

public final class SessionProvider implements iv.e_2 {
    public final ServiceLocator component;

    public SessionProvider(ServiceLocator serviceLocator) {
        this.component = serviceLocator;
    }

    @Override
    public Object get() {
        JsonParser parser = this.component.jsonParser();
        // Fails fast with NullPointerException if the locator returns no parser, rather than
        // handing out null.
        Objects.requireNonNull(parser, "Cannot return null from a non-@Nullable component method");
        return parser;
    }
}

/*
 * Builds a JsonSerializer with DynamicJsonAdapter added. Each get creates a new serializer; the
 * holder shares only the provider.
 */
package app.compliance.di;

import app.inject.Provider2;
import app.json.JsonSerializer;

import com.a11.compliance.core.data.internal.persistence.model.DynamicJsonAdapter;

public final class JsonProvider implements Provider2 {

    @Override
    public Object get() {
        JsonSerializer.Builder builder = new JsonSerializer.Builder();
        builder.add(DynamicJsonAdapter.INSTANCE);
        return new JsonSerializer(builder);
    }

    public static final class JsonSingletonHolder {
        public static final JsonProvider INSTANCE = new JsonProvider();
    }
}

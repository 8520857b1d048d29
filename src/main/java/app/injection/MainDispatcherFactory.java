package app.injection;

import dx.d0_2;
import iv.c_2;
import java.util.Objects;
import yw.g0_2;
import yw.h1_2;

public final class MainDispatcherFactory implements c_2 {

    @Override
    public Object get() {
        // Reading the static fields initializes these classes.
        int coroutinesModuleId = CoroutinesModule.moduleId;
        int dispatchersModuleId = DispatchersModule.moduleId;
        // Both module classes are initialized before the shared dispatcher is read.
        g0_2 dispatchers = g0_2.a;
        h1_2 dispatcher = d0_2.a;
        // A null dispatcher fails fast with this message instead of being injected.
        Objects.requireNonNull(dispatcher, "Cannot return null from a non-@Nullable @Provides method");
        return dispatcher;
    }

    public static final class InstanceHolder {
        /**
         * Shared stateless instance.
         */
        public static final MainDispatcherFactory instance = new MainDispatcherFactory();
    }
}

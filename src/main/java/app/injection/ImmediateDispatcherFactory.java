package app.injection;

import dx.d0_2;
import iv.c_2;
import java.util.Objects;
import yw.g0_2;
import yw.h1_2;

public final class ImmediateDispatcherFactory implements c_2 {

    @Override
    public Object get() {
        // Reading the static fields initializes these classes.
        int coroutinesModuleId = CoroutinesModule.moduleId;
        int dispatchersModuleId = DispatchersModule.moduleId;
        g0_2 dispatchers = g0_2.a;
        // Uses the immediate variant of the same dispatcher that MainDispatcherFactory returns.
        h1_2 immediate = d0_2.a.getImmediate();
        // A null immediate dispatcher throws a NullPointerException here instead of being
        // injected.
        Objects.requireNonNull(immediate, "Cannot return null from a non-@Nullable @Provides method");
        return immediate;
    }

    public static final class InstanceHolder {
        public static final ImmediateDispatcherFactory instance = new ImmediateDispatcherFactory();
    }
}

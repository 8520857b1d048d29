package app.ads.navidad;

import iv.Factory;
import java.util.Objects;

public final class ImmediateDispatcherProvider implements Factory {
    @Override
    public Object get() {
        int dispatcherConstant = DispatcherConstants.VALUE;
        int dispatcherComponentConstant = DispatcherComponentConstants.VALUE;
        yw.g0_2 dispatchers = yw.g0_2.a;
        // The immediate dispatcher is read from dx.d0_2.a on each call.
        yw.h1_2 immediate = dx.d0_2.a.getImmediate();
        // A null here fails at once with NullPointerException and is never returned to the caller.
        Objects.requireNonNull(immediate, "Cannot return null from a non-@Nullable @Provides method");
        return immediate;
    }

    public static final class Holder {
        public static final ImmediateDispatcherProvider INSTANCE = new ImmediateDispatcherProvider();
    }
}

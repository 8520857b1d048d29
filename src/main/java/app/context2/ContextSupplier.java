package app.context2;

import android.content.Context;

import dependency.ActivityRef;
import dependency.Provider2;

public final class ContextSupplier implements Provider2 {
    public final ActivityRef contextProvider;

    public ContextSupplier(ActivityRef activityRef) {
        this.contextProvider = activityRef;
    }

    @Override
    public final Object get() {
        // Every call builds a new binding. instance must hold a Context, or the cast fails.
        return new SpecialEventIconBinding((Context) this.contextProvider.instance);
    }
}

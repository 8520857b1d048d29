/*
 * Creates a new SpecialEventIconBinding on every get from the Context in the ActivityRef, read at
 * call time rather than at construction.
 */
package app.context2;

import android.content.Context;

import app.inject.ActivityRef;

import javax.inject.Provider;

public final class ContextSupplier implements Provider {
    public final ActivityRef contextProvider;

    public ContextSupplier(ActivityRef activityRef) {
        this.contextProvider = activityRef;
    }

    @Override
    public final Object get() {
        return new SpecialEventIconBinding((Context) this.contextProvider.instance);
    }
}

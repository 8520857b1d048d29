/*
 * Implements RetryDialogCallback by holding a service locator and a fragment activity, both set
 * once in the constructor.
 */
package app.di2;

import androidx.fragment.app.FragmentActivity;

import app.ServiceLocator;

public final class ScopedDependencies implements RetryDialogCallback {
    public final FragmentActivity activity;
    public final ServiceLocator holder;

    public ScopedDependencies(ServiceLocator locator, FragmentActivity activity, AdErrorMapper errorMapper) {
        this.holder = locator;
        this.activity = activity;
    }
}

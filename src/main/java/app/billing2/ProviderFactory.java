/*
 * Singleton factory, held in ProviderHolder.INSTANCE, that returns the current BillingStatus from
 * the billing component's status provider and rejects null with NullPointerException.
 */
package app.billing2;

import app.billing5.BillingComponent;
import app.core.BillingCore;

import billing.BillingStatus;

import app.ixbenia.Factory;

import java.util.Objects;

public final class ProviderFactory implements Factory {
    public static final class ProviderHolder {
        public static final ProviderFactory INSTANCE = new ProviderFactory();
    }

    @Override
    public Object get() {
        int initialValue = DefaultValues.initialValue;
        // The global billing component must be a BillingComponent, or this cast throws.
        BillingStatus status = ((BillingComponent) BillingCore.INSTANCE.getComponent()).statusProvider.get();
        Objects.requireNonNull(status, "Cannot return null from a non-@Nullable @Provides method");
        return status;
    }
}

/*
 * Dagger factory that wraps the Billing its provider returns in a new BillingHolder on every get()
 * call.
 */
package app.mrec;

import com.ixtenix.felis.billing.api.Billing;

import dagger.internal.Factory;
import io.BillingHolder;
import javax.inject.Provider;

public final class BillingFactory implements Factory<Object> {
    public final Provider<Billing> billingProvider;

    public BillingFactory(Provider<Billing> billingProvider) {
        this.billingProvider = billingProvider;
    }

    @Override
    public Object get() {
        return new BillingHolder(this.billingProvider.get());
    }
}

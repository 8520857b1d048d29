package app.mrec;

import com.ixtenix.felis.billing.api.Billing;

import iv.c_2;

import xv.a_2;

/**
 * Wraps the provided Billing in a new BillingHolder on every get().
 */
public final class BillingFactory implements c_2 {
    public final a_2<Billing> billingProvider;

    public BillingFactory(a_2<Billing> billingProvider) {
        this.billingProvider = billingProvider;
    }

    @Override
    public Object get() {
        return new BillingHolder(this.billingProvider.get());
    }
}

/*
 * Provider that returns the BillingRegistry singleton after touching Holder2.INSTANCE; no null
 * check is applied, unlike the locator-backed providers.
 */
package app.di5;

import com.ixtenix.felis.billing.api.BillingRegistry;

import javax.inject.Provider;

public final class BillingProvider implements Provider {

    @Override
    public Object get() {
        Holder2.INSTANCE.getClass();
        BillingRegistry billingRegistry = BillingRegistry.INSTANCE;
        return billingRegistry;
    }

    public static final class Holder {
        public static final BillingProvider INSTANCE = new BillingProvider();
    }
}

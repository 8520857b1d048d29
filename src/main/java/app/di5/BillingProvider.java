package app.di5;

import com.ixtenix.felis.billing.api.BillingRegistry;

import app.di.Provider2;

public final class BillingProvider implements Provider2 {

    @Override
    public Object get() {
        // Returns the BillingRegistry singleton; get() never creates a new object.
        Holder2.INSTANCE.getClass();
        BillingRegistry billingRegistry = BillingRegistry.INSTANCE;
        return billingRegistry;
    }

    public static final class Holder {
        public static final BillingProvider INSTANCE = new BillingProvider();
    }
}

package app.providers;

import com.ixtenix.felis.billing.api.BillingFacade;

public final class BillingModule implements dagger.internal.Factory {

    public static final class BillingHolder {

        /**
         * The holder class delays creating the instance until first use, and class initialization
         * makes that thread-safe.
         */
        public static final BillingModule INSTANCE = new BillingModule();
    }

    @Override
    public Object get() {
        // reading the field makes sure the module class is initialized
        int marker = BillingServiceModule.initMarker;
        return BillingFacade.INSTANCE;
    }
}

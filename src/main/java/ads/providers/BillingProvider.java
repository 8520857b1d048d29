/*
 * Exposes the shared BillingRegistry.INSTANCE as a Provider, with one reusable provider instance
 * kept in SingletonHolder.
 */
package ads.providers;

import com.ixtenix.felis.billing.api.BillingRegistry;

import javax.inject.Provider;

public final class BillingProvider implements Provider {
    @Override
    public Object get() {
        return BillingRegistry.INSTANCE;
    }

    /**
     * The banner, mrec and interstitial factories in VideoGalleryComponent all receive this one
     * instance.
     */
    public static final class SingletonHolder {
        public static final BillingProvider INSTANCE = new BillingProvider();
    }
}

/*
 * Dagger factory that creates a new MrecController on each get(), from the MediumRectangle and
 * Billing its providers return at call time.
 */
package app.mrec;

import com.ixtenix.felis.billing.api.Billing;
import com.ixtenix.felis.inventory.mrec.MediumRectangle;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MediumRectangleFactory implements Factory {
    public final Provider<Billing> billingProvider;
    public final Provider<MediumRectangle> mediumRectangleProvider;

    public MediumRectangleFactory(Provider<MediumRectangle> mediumRectangleProvider, Provider<Billing> billingProvider) {
        this.mediumRectangleProvider = mediumRectangleProvider;
        this.billingProvider = billingProvider;
    }

    @Override
    public Object get() {
        // MediumRectangle comes first and Billing second, as in the factory constructor.
        return new MrecController(this.mediumRectangleProvider.get(), this.billingProvider.get());
    }
}

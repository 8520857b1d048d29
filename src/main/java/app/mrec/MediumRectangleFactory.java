package app.mrec;

import com.ixtenix.felis.billing.api.Billing;
import com.ixtenix.felis.inventory.mrec.MediumRectangle;

import dagger.internal.Factory;

import xv.a_2;

/**
 * Each get() builds a new MrecController. The rectangle comes first and billing second, as in the
 * constructor.
 */
public final class MediumRectangleFactory implements Factory {
    public final a_2<Billing> billingProvider;
    public final a_2<MediumRectangle> mediumRectangleProvider;

    public MediumRectangleFactory(a_2<MediumRectangle> mediumRectangleProvider, a_2<Billing> billingProvider) {
        this.mediumRectangleProvider = mediumRectangleProvider;
        this.billingProvider = billingProvider;
    }

    @Override
    public Object get() {
        return new MrecController(this.mediumRectangleProvider.get(), this.billingProvider.get());
    }
}

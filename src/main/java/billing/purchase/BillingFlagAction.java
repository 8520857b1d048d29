package billing.purchase;

import com.ixtenix.felis.billing.api.Billing;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class BillingFlagAction implements Function1 {
    public final boolean enabled;

    public BillingFlagAction(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument must be the paid-state listener (the build's Billing.OnPaidUserChangedListener);
        // anything else throws ClassCastException, and null throws NullPointerException.
        boolean enabled = this.enabled;
        ((Billing.OnPaidUserChangedListener) obj).onPaidUserChanged(enabled);
        return Unit.INSTANCE;
    }
}

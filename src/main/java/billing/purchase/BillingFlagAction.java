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
        // The argument must be a Billing.PaidStateListener; anything else throws
        // ClassCastException, and null throws NullPointerException.
        boolean enabled = this.enabled;
        ((Billing.PaidStateListener) obj).onPaidStateChanged(enabled);
        return Unit.INSTANCE;
    }
}

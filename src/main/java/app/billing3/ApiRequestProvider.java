/*
 * Builds a new PurchaseVerifierImpl on each get() call from five injected suppliers, resolving
 * each one at that moment. Three values come from a supplier's get() with a cast to the
 * constructor's parameter type. The settings and clock come from accessors on each key's
 * component.
 */
package app.billing3;

import com.ixtenix.felis.core.networking.CommonQueryParamsProvider;

import app.billing.verify.ReceiptVerificationApi;
import app.net.JsonCodec;
import app.provider.Provider2;

import felis.billing.di.BillingApiProvider;
import felis.billing.di.BillingComponent.ClockKey;
import felis.billing.di.BillingComponent.DispatcherKey;
import felis.billing.di.BillingComponent.QueryParamsKey;
import felis.billing.di.BillingComponent.SettingsKey;

public final class ApiRequestProvider implements Provider2 {

    /**
     * In get(), this field yields the JsonCodec, and cacheProvider yields the
     * ReceiptVerificationApi.
     */
    public final DispatcherKey storageProvider;
    public final BillingApiProvider cacheProvider;
    public final QueryParamsKey queryParamsProvider;
    public final SettingsKey tokenProvider;
    public final ClockKey clockProvider;

    public ApiRequestProvider(
            final DispatcherKey storageProvider,
            final BillingApiProvider cacheProvider,
            final QueryParamsKey queryParamsProvider,
            final SettingsKey tokenProvider,
            final ClockKey clockProvider) {
        this.storageProvider = storageProvider;
        this.cacheProvider = cacheProvider;
        this.queryParamsProvider = queryParamsProvider;
        this.tokenProvider = tokenProvider;
        this.clockProvider = clockProvider;
    }

    @Override
    public Object get() {
        // Arguments are evaluated left to right, so a failing cast stops construction before the
        // later suppliers are asked.
        return new PurchaseVerifierImpl(
                (JsonCodec) storageProvider.get(),
                (ReceiptVerificationApi) cacheProvider.get(),
                (CommonQueryParamsProvider) queryParamsProvider.get(),
                tokenProvider.component.settings(),
                clockProvider.component.clock());
    }
}

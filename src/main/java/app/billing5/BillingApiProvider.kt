/*
 * Builds the receipt-verification API on each get() by taking a Retrofit instance from the
 * injected provider and having it create the interface; a null result raises an exception.
 */
package app.billing5

import billing.ReceiptVerificationApi
import iv.Factory
import java.util.Objects
import jz.Retrofit
import xv.Provider

class BillingApiProvider(
    private val retrofitProvider: Provider<Retrofit>
) : Factory<ReceiptVerificationApi> {


    override fun get(): ReceiptVerificationApi {
        val retrofit = retrofitProvider.get()
        val init = RetrofitProviderInit.INIT

        val create = retrofit.create(
            ReceiptVerificationApi::class.java
        )
        Objects.requireNonNull(
            create,
            "Cannot return null from a non-@Nullable @Provides method"
        )
        return create
    }
}

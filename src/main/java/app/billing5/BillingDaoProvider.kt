/*
 * Supplies the purchase DAO by fetching the billing database from its provider on every get() and
 * asking it for the DAO; a null DAO raises an exception.
 */
package app.billing5

import app.purchase.PurchaseDao
import com.ixtenix.felis.billing.core.database.BillingDatabase
import iv.Factory
import java.util.Objects
import xv.Provider

class BillingDaoProvider(
    private val databaseProvider: Provider<BillingDatabase>
) : Factory<PurchaseDao> {


    override fun get(): PurchaseDao {
        val billingDatabase = databaseProvider.get()
        val init = DatabaseProviderInit.INIT

        val purchaseDao = billingDatabase.getPurchaseDao()
        Objects.requireNonNull(
            purchaseDao,
            "Cannot return null from a non-@Nullable @Provides method"
        )
        return purchaseDao
    }
}

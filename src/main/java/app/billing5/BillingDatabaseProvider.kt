/*
 * Builds the billing database in a fixed file from the supplied context on each get(), configuring
 * the builder flags before build().
 */
package app.billing5

import android.content.Context
import app.sqlite.DispatcherConstants2
import app.sqlite.LoadCoroutine
import com.ixtenix.felis.billing.core.database.BillingDatabase
import iv.Factory
import xv.Provider

class BillingDatabaseProvider(private val contextProvider: Provider<Context>) :
    Factory<BillingDatabase> {

    override fun get(): BillingDatabase {
        val context = contextProvider.get()
        val init = DatabaseProviderInit.INIT
        val builder: DispatcherConstants2.Builder<BillingDatabase> =
            LoadCoroutine.databaseBuilder(context, BillingDatabase::class.java, "felis_billing.db")
        builder.requireMigration = false
        builder.allowMainThreadQueries = true


        // The cast throws ClassCastException if build() yields some other class.
        return builder.build() as BillingDatabase
    }
}

/*
 * Opens the private billing preferences and returns them after a one-time copy of the paid-user
 * flag from legacy preferences, run only while neither that flag nor the ignore-config-update key
 * exists.
 */
package app.billing5

import android.content.Context
import android.content.SharedPreferences
import app.compat.getLegacyPreferences
import billing.purchase.PaidUserMigration
import iv.Factory
import java.util.Objects
import xv.Provider

class PaidUserPreferencesProvider(
    private val contextProvider: Provider<Context>,
    private val paidUserMigrationProvider: Provider<PaidUserMigration>
) : Factory<SharedPreferences> {


    override fun get(): SharedPreferences {
        val context = contextProvider.get()
        val paidUserMigration = paidUserMigrationProvider.get()
        val init = PaidUserMigrationInit.INIT
        val sharedPreferences =
            context.getSharedPreferences("FelisBillingCore", Context.MODE_PRIVATE)
        // Fails with NullPointerException if the migration provider returned null.
        Objects.requireNonNull(paidUserMigration)
        // Move the paid-user flag from the legacy preferences once
        if (!sharedPreferences.contains("PaidUser.isPaidUser")) {
            if (!sharedPreferences.contains("PaidUser.ignoreConfigUpdate")) {
                val legacyPrefs =
                    getLegacyPreferences(context)
                sharedPreferences.edit().apply {
                    // A missing legacy value becomes false, so the new key is always written and
                    // later calls skip this branch.
                    putBoolean("PaidUser.isPaidUser", legacyPrefs.getBoolean("iPU", false))
                    apply()
                }

                // The legacy key is removed only after the new value has been queued with apply().
                legacyPrefs.edit().apply {
                    remove("iPU")
                    apply()
                }

            }
        }
        return sharedPreferences
    }
}

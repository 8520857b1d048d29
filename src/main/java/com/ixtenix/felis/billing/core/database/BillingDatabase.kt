/*
 * Room database for purchases; it exposes the purchase DAO and has an empty companion.
 */
package com.ixtenix.felis.billing.core.database

import androidx.room.RoomDatabase
import app.purchase.PurchaseDao

abstract class BillingDatabase: RoomDatabase() {
    abstract fun getPurchaseDao(): PurchaseDao

    companion object
}

/*
 * A startup initializer that loads BillingRegistry with the given context, has no dependencies,
 * and returns the registry.
 */
package com.ixtenix.felis.billing.api

import android.content.Context
import androidx.startup.Initializer

@Suppress("unused")
internal class FelisBillingInitializer : Initializer<Any> {
    override fun create(context: Context): Any {
        return BillingRegistry.apply {
            load(context)
        }
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }
}

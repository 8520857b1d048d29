package app.shared

import ads.FactoryProvider
import ads.admob.DependencyFactory
import ads.admob.ValueSupplier
import android.content.Context
import android.content.Intent

object AppHolder {
    var context: Context? = null
    /**
     * Each lazy builds its object on first access to value and returns that same instance
     * afterwards.
     */
    val serviceLocator = lazy { DependencyFactory() }
    val serviceRegistry = lazy { ValueSupplier() }
    val serviceFactory = lazy {
        FactoryProvider()
    }
    var intent: Intent? = null
}

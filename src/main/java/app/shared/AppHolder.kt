package app.shared

import ads.FactoryProvider
import ads.admob.DependencyFactory
import ads.admob.ValueSupplier
import android.content.Context
import android.content.Intent

object AppHolder {
    @JvmField var context: Context? = null
    /**
     * Each lazy builds its object on first access to value and returns that same instance
     * afterwards: the single ContextLifecycle, ContextCallbacks and ContextListener
     * implementation, or null when the build has none.
     */
    val serviceLocator = lazy(DependencyFactory(4))
    val serviceRegistry = lazy(ValueSupplier(4))
    val serviceFactory = lazy(FactoryProvider(4))
    var intent: Intent? = null
}

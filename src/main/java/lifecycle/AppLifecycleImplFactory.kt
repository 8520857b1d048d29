/*
 * Dagger factory for AppLifecycleImpl: each get() reads the Application from its provider and
 * builds a new instance.
 */
package lifecycle

import android.app.Application
import dagger.internal.Factory
import javax.inject.Provider

class AppLifecycleImplFactory(
    private val applicationProvider: Provider<@JvmSuppressWildcards Application>,
) : Factory<@JvmSuppressWildcards AppLifecycleImpl> {
    override fun get(): AppLifecycleImpl = AppLifecycleImpl(applicationProvider.get())
}

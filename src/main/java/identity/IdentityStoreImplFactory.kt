/*
 * Dagger factory that builds the service discovery from the context, the app lifecycle and the
 * preferences. The preferences are passed as a lazy handle, not fetched up front.
 */
package identity

import android.content.Context
import android.content.SharedPreferences
import app.factories2.ServiceDiscoveryImpl
import dagger.internal.DoubleCheck
import dagger.internal.Factory
import javax.inject.Provider
import lifecycle.AppLifecycle

/** The graph's service discovery (the backend host it remembers), over the app's preferences. */
class IdentityStoreImplFactory(
    private val contextProvider: Provider<@JvmSuppressWildcards Context>,
    private val appLifecycleProvider: Provider<@JvmSuppressWildcards AppLifecycle>,
    private val preferencesProvider: Provider<@JvmSuppressWildcards SharedPreferences>,
) : Factory<@JvmSuppressWildcards ServiceDiscoveryImpl> {
    /**
     * Each call builds a new instance. DoubleCheck.lazy fetches the preferences from their
     * provider only on first use and then reuses that value.
     */
    override fun get(): ServiceDiscoveryImpl =
        ServiceDiscoveryImpl(contextProvider.get(), appLifecycleProvider.get(), DoubleCheck.lazy(preferencesProvider))
}

/*
 * Returns a connectivity object chosen by the running Android API level, built from the injected
 * Context, lifecycle provider and coroutine scope. The declared type is Any, so callers must cast
 * it before use.
 */
package app.injection

import android.content.Context
import android.os.Build
import app.connectivity.CapabilitiesConnectivity
import app.connectivity.LegacyConnectivity
import app.lifecycle.LifecycleProvider

class PlatformAwareProvider(
    val contextProvider: javax.inject.Provider<Context>,
    val applicationStateProvider: javax.inject.Provider<LifecycleProvider>,
    val scopeProvider: javax.inject.Provider<kotlinx.coroutines.CoroutineScope>,
) : dagger.internal.Factory<Any> {

    override fun get(): Any {
        val context = contextProvider.get()
        val applicationState = applicationStateProvider.get()
        val scope = scopeProvider.get()
        // API 23 and above get CapabilitiesConnectivity; for example, API 22 falls back to
        // LegacyConnectivity.
        if (Build.VERSION.SDK_INT >= 23) {
            return CapabilitiesConnectivity(context, applicationState, scope)
        } else {
            return LegacyConnectivity(context, applicationState, scope)
        }
    }
}

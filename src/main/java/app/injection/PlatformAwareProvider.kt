package app.injection

import android.content.Context
import android.os.Build
import app.connectivity.CapabilitiesConnectivity
import app.connectivity.LegacyConnectivity
import app.lifecycle.LifecycleProvider

class PlatformAwareProvider(
    val contextProvider: xv.a_2<Context>,
    val applicationStateProvider: xv.a_2<LifecycleProvider>,
    val scopeProvider: xv.a_2<yw.x_2>,
) : iv.c_2<Any> {

    /**
     * Returns Any, so callers must cast to the connectivity type they expect.
     */
    override fun get(): Any {
        val context = contextProvider.get()
        val applicationState = applicationStateProvider.get()
        val scope = scopeProvider.get()
        // API 23 and newer get CapabilitiesConnectivity; older versions get LegacyConnectivity
        // with the same arguments.
        if (Build.VERSION.SDK_INT >= 23) {
            return CapabilitiesConnectivity(context, applicationState, scope)
        } else {
            return LegacyConnectivity(context, applicationState, scope)
        }
    }
}

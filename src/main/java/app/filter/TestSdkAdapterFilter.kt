/*
 * Reads a per-caller debug flag from the private "navidad_debug" shared preferences and reports
 * the adapter as blocked when that flag is set.
 */
package app.filter

import adcontext.AdContext
import android.content.Context
import android.content.SharedPreferences
import app.ads.provider2.ServiceProvider
import com.ixtenix.inventory.navidad.core.common.AdapterFilters

internal class TestSdkAdapterFilter : AdapterFilter {
    
    private val prefs: SharedPreferences = ServiceProvider.instance.context.getSharedPreferences("navidad_debug", Context.MODE_PRIVATE)

    override fun getAdapterFilterType(): AdapterFilters = AdapterFilters.TEST_SDK_FILTER

    override fun getReason(): String = "test-sdk-verified"

    /**
     * The key is built from the lowercased caller app and caller SDK. A null context or null field
     * leaves its part of the key empty. A key that was never written reads as false, so the
     * adapter is not blocked.
     */
    override fun isBlocked(adapterFilterContext: AdContext?): Boolean {
        val callerApp = adapterFilterContext?.callerApp?.lowercase() ?: ""
        val callerSdk = adapterFilterContext?.callerSdk?.lowercase() ?: ""

        return prefs.getBoolean("o7debug_sdk_filter_mode_${callerApp}_${callerSdk}", false)
    }
}

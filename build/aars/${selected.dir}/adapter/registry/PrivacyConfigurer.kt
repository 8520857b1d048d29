package adapter.registry

import android.content.Context

/**
 * Implementations receive the cmp and ifa strings as given, plus a test-mode flag.
 */
interface PrivacyConfigurer {
    fun configure(context: Context, cmp: String, ifa: String, testMode: Boolean)
}

// Stand-in for the Smaato SDK's logger and its log domains (the SDK is not served by a registry): the
// browser's debug and error lines (ads/callbacks/RedirectUrlConsumer, CapturingConsumer, app/ads/callbacks/ErrorConsumer), to
// Android's log.
package com.smaato.sdk.core.log

import android.util.Log

enum class LogDomain { BROWSER }

class Logger {
    fun debug(domain: LogDomain, message: String, vararg args: Any?) {
        Log.d(domain.name, String.format(message, *args))
    }

    fun error(domain: LogDomain, message: String, vararg args: Any?) {
        Log.e(domain.name, String.format(message, *args))
    }
}

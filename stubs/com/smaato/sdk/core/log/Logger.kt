// Stand-in for the Smaato SDK's logger and its log domains (the SDK is not served by a registry): the
// browser presenter's debug line that ads/callbacks/RedirectUrlConsumer writes, to Android's log.
package com.smaato.sdk.core.log

import android.util.Log

enum class LogDomain { BROWSER }

class Logger {
    fun debug(domain: LogDomain, message: String, vararg args: Any?) {
        Log.d(domain.name, String.format(message, *args))
    }
}

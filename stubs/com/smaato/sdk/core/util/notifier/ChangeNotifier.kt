// Stand-in for the Smaato SDK's change notifier (the SDK is not served by a registry): the listener
// type the app's change listeners (app/mraid) implement.
package com.smaato.sdk.core.util.notifier

interface ChangeNotifier {
    fun interface Listener {
        fun onNextValue(value: Any?)
    }
}

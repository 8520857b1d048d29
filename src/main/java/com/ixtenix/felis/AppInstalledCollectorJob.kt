/*
 * Sends each app id that the purchases installedApps flow emits to the engine as a NativeInterface
 * _OnAppInstalled message, suspending run() while it collects.
 */
package com.ixtenix.felis

import services.AnalyticsRegistry

class AppInstalledCollectorJob(private val activity: MainActivity) {

    suspend fun run() {
        val installFlow = AnalyticsRegistry.purchases().installedApps
        installFlow.collect { id ->
            activity.engineMessenger.sendMessage("NativeInterface", "_OnAppInstalled", id)
        }
    }
}

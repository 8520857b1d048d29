package app.util2

import android.app.Application
import android.content.Context
import app.util4.RegionUtils

object PlaylistModel {
    /** The Application class this build runs under: its manifest names none, so the platform's. */
    private val trustedApplicationClasses = setOf(Application::class.java.name)

    /** True in the China build, where the start keeps no device time (as DeviceTimeImpl skips its lifecycle there). */
    fun isSupported(context: Context): Boolean = RegionUtils.isChina(context)

    fun isTrustedKey(className: String): Boolean = className in trustedApplicationClasses
}

package app.util2

import android.app.Application

object PlaylistModel {
    /** The Application class this build runs under: its manifest names none, so the platform's. */
    private val trustedApplicationClasses = setOf(Application::class.java.name)

    fun isTrustedKey(className: String): Boolean = className in trustedApplicationClasses
}

package app.plugins

import app.loading.Loader

/**
 * A plug-in found through ServiceLoader (at most one) that MainActivity loads at its start and
 * tells when it is created.
 */
interface DisposableHandler : Loader<Unit> {
    fun onCreate()
}

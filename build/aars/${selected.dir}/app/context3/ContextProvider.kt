package app.context3

import android.content.Context
import app.loading.Loader

/**
 * A Loader over Context that also exposes an untyped, nullable value.
 */
interface ContextProvider : Loader<Context> {
    val value: Any?
}

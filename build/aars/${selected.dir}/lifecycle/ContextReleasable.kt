package lifecycle

import android.content.Context
import app.loading.Loader

/**
 * A Loader of Context that adds release(). Implementations decide what release frees.
 */
interface ContextReleasable : Loader<Context> {
    fun release()
}

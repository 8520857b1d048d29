package app.context

import android.content.Context
import app.loading.Loader

/**
 * A loader whose load input is an Android Context.
 */
interface ContextLoader : Loader<Context>

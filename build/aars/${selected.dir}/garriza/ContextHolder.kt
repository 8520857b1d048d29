package garriza

import android.content.Context

/**
 * Supplies the context used to resolve explanation strings and resource ids.
 */
class ContextHolder(val context: Context)

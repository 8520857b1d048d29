package app.om

import android.content.Context
import app.ads5.CylalixScriptReader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Reads the measurement SDK's service script, shipped as the raw resource cylalix_v1, that native
 * video sessions are created with.
 */
class OmScriptService(private val context: Context) {

    /** The script's text, or null when it can't be read. */
    suspend fun fetchVersion(): String? = withContext(Dispatchers.IO) {
        runCatching { CylalixScriptReader.loadScript(context.resources) }.getOrNull()
    }
}

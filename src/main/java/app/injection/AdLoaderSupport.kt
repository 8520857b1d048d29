/*
 * Supplies the CutoutHost implementations that RequiredServiceProvider loads, builds failure text
 * for a logger, and turns numeric load statuses into labels.
 */
package app.injection

import app.cutout.CutoutHost
import app.contextinfo.ContextInfoProvider
import com.inmobi.ads.controllers.a_2
import com.inmobi.media.e5_2
import java.util.ServiceConfigurationError

object AdLoaderSupport {

    // Fixed list of implementations used in place of a ServiceLoader lookup.
    fun iterateAdImplementations(): Iterator<CutoutHost> {
        // Any Throwable from building the list is rethrown as ServiceConfigurationError with the
        // same message, the error type a ServiceLoader lookup raises.
        try {
            return listOf(
                ContextInfoProvider(),
            ).iterator()
        } catch (e: Throwable) {
            val error = e.message
            throw ServiceConfigurationError(error, e)
        }
    }

    fun logAdFailure(name: String, checkName: String, prefix: String, error: a_2, logger: e5_2, tag: String) {
        // Appends the error's string form after prefix, then hands that text with tag to the
        // logger; name and checkName do not enter the text.
        val stringBuilder = StringBuilder()
        stringBuilder.append(prefix)
        stringBuilder.append(error)
        val details = stringBuilder.toString()
        logger.a(tag, details)
    }

    // Maps status 1 and 2 to their labels; any other value throws.
    fun loadStatusName(status: Int): String {
        if (status == 1) {
            return "MISS"
        }
        if (status != 2) {
            throw NullPointerException()
        }
        return "LOAD"
    }

}

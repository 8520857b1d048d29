/*
 * Supplies the fixed ServiceInterface list that SingleServiceProvider loads, and builds failure
 * text for a logger.
 */
package app.injection

import app.backup.BackupLifecycleLoader
import com.inmobi.media.e5_2
import services.ServiceInterface
import java.util.ServiceConfigurationError

object FallbackServiceLoader {

    // Fixed list of implementations used in place of a ServiceLoader lookup.
    fun iterateImplementations(): Iterator<ServiceInterface> {
        // Construction failures surface as ServiceConfigurationError with the original message, as
        // a ServiceLoader lookup would raise.
        try {
            return listOf<ServiceInterface>(
                BackupLifecycleLoader(),
            ).iterator()
        } catch (e: Throwable) {
            val error = e.message
            throw ServiceConfigurationError(error, e)
        }
    }

    fun logLoadFailure(name: String, checkName: String, reason: Exception, prefix: String, logger: e5_2, tag: String) {
        // Appends reason.message after prefix; a null message is appended as the text "null".
        val stringBuilder = StringBuilder()
        stringBuilder.append(prefix)
        stringBuilder.append(reason.message)
        val details = stringBuilder.toString()
        logger.b(tag, details)
    }

}

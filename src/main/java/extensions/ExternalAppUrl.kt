package extensions

import android.net.Uri

/**
 * A gallery link that another app opens: it has a scheme of its own, neither the web's nor the
 * app's internal gallery links (o7internal), e.g. "vnd.youtube:abc".
 */
fun String.isExternalAppUrl(): Boolean {
    val scheme = Uri.parse(this).scheme?.lowercase() ?: return false
    return scheme != "http" && scheme != "https" && scheme != "o7internal"
}

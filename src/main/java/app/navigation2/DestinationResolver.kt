/*
 * Turns a Destination into a deep-link string. Deep-link destinations pass through unchanged, and
 * every other destination fills a string-resource template with its arguments.
 */
package app.navigation2

import android.content.Context
import android.net.Uri
import navigation.Destination
import java.nio.charset.StandardCharsets

class DestinationResolver(
    private val context: Context
) {

    fun resolveDestination(destination: Destination): String {
        if (destination is Destination.DeepLinkDestination) {
            return destination.deepLink
        }

        var deepLink = context.getString(destination.urlResId)

        // Fill each "{key}" placeholder with the URL-encoded argument value
        destination.args?.forEach {
            deepLink = deepLink.replace(
                "{${it.key}}",
                Uri.encode(it.value.toString(), StandardCharsets.UTF_8.name())
            )
        }

        return deepLink
    }
}

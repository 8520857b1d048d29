/*
 * Turns a Destination into a route string, passing deep links through unchanged and filling the
 * resource URL template with its parameters.
 */
package app.navigation3

import android.content.Context
import android.net.Uri
import app.navigation.Destination
import java.nio.charset.StandardCharsets

class RouteResolver(val context: Context) {

    fun resolveRoute(destination: Destination): String {
        if (destination is Destination.DeepLink) {
            return destination.deepLink
        }

        var route = context.getString(destination.urlResId)

        destination.params?.let {
            for ((key, value) in it) {
                // For a template of a/{id} and id "x y", this gives a/x%20y; placeholders with no
                // matching key stay as they are.
                route = route.replace("{$key}", "${Uri.encode(value.toString(), StandardCharsets.UTF_8.name())}")
            }
        }

        return route
    }
}

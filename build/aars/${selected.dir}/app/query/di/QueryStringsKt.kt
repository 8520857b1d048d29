package app.query.di

import android.net.Uri

internal fun Map<String, Any?>.toEncodedQuery(): String {
    val uriBuilder = Uri.Builder()

    // Null values are sent as the text "null". Keys keep the map's iteration order.
    keys.forEach { key ->
        uriBuilder.appendQueryParameter(key, this[key].toString())
    }

    // An empty map gives "" instead of null.
    return uriBuilder.build().encodedQuery ?: ""
}

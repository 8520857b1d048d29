package app.core

import android.util.Log
import app.util6.NamedDescription

/** A debug log line under the name and instance of the object that writes it. */
object Logger {
    fun log(source: NamedDescription, message: String) {
        Log.d("Ads", "$source: $message")
    }
}

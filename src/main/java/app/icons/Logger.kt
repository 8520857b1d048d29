package app.icons

import android.util.Log

/** A tagged debug log line (the player factory's log). */
object Logger {
    fun log(tag: String, message: String) {
        Log.d(tag, message)
    }
}

package ads.bidding

import android.content.Context
import android.widget.Toast

/**
 * Tells the user that Amazon test mode cannot be enabled.
 */
internal suspend fun testModeToast(context: Context) {
    // A Toast needs a thread with a Looper, normally the main thread.
    Toast.makeText(
        context,
        "Amazon test mode cannot be enabled (AppHub cert mismatch)",
        Toast.LENGTH_LONG
    ).show()
}

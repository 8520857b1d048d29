package mraid

import android.webkit.WebView
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * A null timeout runs the script with no wait. The default waits 100 ms.
 */
suspend fun WebView.executeJavaScript(
    command: MraidCommand,
    timeout: Duration? = 100.milliseconds
) {
    timeout?.also { duration ->
        withContext(Dispatchers.Default) {
            delay(duration)
        }
    }
    // The script result is discarded because no result callback is given.
    post { evaluateJavascript(command.script, null) }
}

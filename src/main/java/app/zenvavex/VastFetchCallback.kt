/*
 * Bridges an OkHttp callback to the suspended fetch in VastCompanionParser. A network failure, an
 * unreadable body or XML that does not parse each resume the coroutine with null; otherwise it
 * resumes with the parsed Document.
 */
package app.zenvavex

import java.io.IOException
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import org.w3c.dom.Document

class VastFetchCallback(
    private val continuation: CancellableContinuation<Document?>,
    private val parser: VastCompanionParser,
) : Callback {
    override fun onFailure(
        call: Call,
        e: IOException,
    ) {
        if (continuation.isActive) {
            continuation.resume(null)
        }
    }

    override fun onResponse(
        call: Call,
        response: Response,
    ) {
        // use closes the response in every branch, and the isActive check skips resuming a
        // continuation that was already cancelled.
        response.use {
            if (continuation.isActive) {
                val document =
                    try {
                        response.body?.string()
                    } catch (e: IOException) {
                        null
                    }
                continuation.resume(document?.let { parser.parseXml(it) })
            }
        }
    }
}

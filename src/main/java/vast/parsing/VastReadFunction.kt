/*
 * Maps an integer kind to one single-argument behaviour. It can give a media file's height or read
 * a stream as trimmed UTF-8 text. It can also tell a connectivity listener that the network is
 * available, or just cast a string.
 */
package vast.parsing

import com.ixtenix.felis.core.networking.connectivity.ConnectivityObserver
import java.io.InputStream
import java.io.InputStreamReader
import xml.parse.MediaFile2

/** Several single-argument lambdas in one class, selected by [kind]. */
class VastReadFunction(val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> (p1 as MediaFile2).height
            1 -> {
                p1 as String
                Unit
            }
            // The use call closes the reader even if reading throws, and that closes the
            // underlying stream as well.
            2 -> InputStreamReader(p1 as InputStream, Charsets.UTF_8).use { it ->
                it.readText().trim()
            }
            3 -> {
                p1 as String
                Unit
            }
            else -> {
                (p1 as ConnectivityObserver.OnNetworkAvailableListener).onNetworkAvailable()
                Unit
            }
        }
    }
}

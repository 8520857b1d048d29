/*
 * Converts a NetworkResponse's code, timestamps and headers to and from newline-ended text lines.
 * The order is code, request millis, response millis, header count, then one name:value line per
 * value. read consumes exactly what write produces, so both must change together. No body is
 * stored.
 */
package app.ads.config

import okio.BufferedSink as ByteSink
import okio.BufferedSource as ByteSource
import java.io.IOException

object ResponseCodec {
    @JvmStatic
    fun read(source: ByteSource): NetworkResponse {
        // readUtf8LineStrict throws EOFException when a line lacks its newline. A non-numeric line
        // throws NumberFormatException.
        val responseCode = Integer.parseInt(source.readUtf8LineStrict(Long.MAX_VALUE))
        val requestMillis = java.lang.Long.parseLong(source.readUtf8LineStrict(Long.MAX_VALUE))
        val responseMillis = java.lang.Long.parseLong(source.readUtf8LineStrict(Long.MAX_VALUE))
        val headersBuilder = NetworkHeaders.Builder()
        val rawNumHeaders = source.readUtf8LineStrict(Long.MAX_VALUE)
        val numHeaders = Integer.parseInt(rawNumHeaders)
        for (i in 0 until numHeaders) {
            val line = source.readUtf8LineStrict(Long.MAX_VALUE)
            // Splits at the first colon, so values may contain colons. Only the name is trimmed:
            // "Cache-Control: max-age=60" gives name cache-control and value " max-age=60",
            // leading space kept.
            val colon = line.indexOf(':')
            // A line with no colon stops the whole read.
            if (colon == -1) throw IllegalArgumentException("Unexpected header: $line")
            headersBuilder.add2(line.substring(0, colon).trim(), line.substring(colon + 1))
        }
        return NetworkResponse(
            responseCode,
            requestMillis,
            responseMillis,
            NetworkHeaders(headersBuilder.map.toMap()),
        )
    }

    // Writes the status line values, then the header count and one "name:value" line per header value.
    @JvmStatic
    @Throws(IOException::class)
    fun write(
        data: NetworkResponse,
        sink: ByteSink,
    ) {
        sink.writeDecimalLong(data.code.toLong())
        sink.writeByte('\n'.code)

        sink.writeDecimalLong(data.requestMillis)
        sink.writeByte('\n'.code)

        sink.writeDecimalLong(data.responseMillis)
        sink.writeByte('\n'.code)

        val headers = data.headers.data
        // Counts values, not names, to match one line per value. For {a:[1,2], b:[3]} the count
        // written is 3.
        var size = 0
        for ((_, v) in headers) {
            size += v.size
        }
        sink.writeDecimalLong(size.toLong())
        sink.writeByte('\n'.code)
        for ((key, values) in headers) {
            for (value in values) {
                // No space is written after the colon, so read gets the value back exactly.
                sink.writeUtf8(key)
                sink.writeUtf8(":")
                sink.writeUtf8(value)
                sink.writeByte('\n'.code)
            }
        }
    }
}

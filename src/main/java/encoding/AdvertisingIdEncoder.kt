package encoding

import app.net.CodecTables

/**
 * The tables the advertising id is scrambled with before it is sent: the positions random
 * characters go in at, and the key the first bytes are XORed with.
 */
object AdvertisingIdEncoder {
    val insertPositions: IntArray get() = CodecTables.primes

    val xorKey: IntArray get() = CodecTables.lookupTable

    /**
     * The UTF-8 bytes of the padded id in reverse order.
     */
    fun toBytes(id: CharSequence): ByteArray = id.toString().toByteArray(Charsets.UTF_8).apply { reverse() }
}

/*
 * Gathers small stream, URL, colour, Base64, sorting and type-conversion helpers. Most of them
 * swallow failures and return null, the input or a default instead. The Base64 decoding and the
 * to…OrDefault conversions delegate to the configurator object and cast its result. write copies a
 * stream through a fixed buffer and counts the bytes.
 */
package app.util6

import android.graphics.Color
import android.net.Uri
import android.util.Base64
import java.io.Closeable
import java.io.InputStream
import java.io.OutputStream
import java.io.UnsupportedEncodingException
import java.net.URL
import java.net.URLDecoder
import java.util.Comparator
import java.util.concurrent.CopyOnWriteArrayList

const val NO_FLAGS = 0

fun closeQuietly(closeable: Closeable?) {
    runCatching { closeable?.close() }
}

fun flushQuietly(stream: OutputStream?) {
    runCatching { stream?.flush() }
}

fun String?.parseUri(): Uri? {
    // The string is URL-decoded before parsing, so "a%20b" is parsed as "a b". Null or empty input
    // makes urlDecode return null, Uri.parse then throws, and the result is null.
    return runCatching { Uri.parse(urlDecode()) }.getOrNull()
}

// Strings that already parse as URLs are returned unchanged; others are URL-decoded when possible.
fun String?.urlDecode(): String? {
    if (isNullOrEmpty()) return null
    if (isValidUrl()) return this
    return try {
        // For example, "a%2Fb+c" becomes "a/b c". A malformed escape such as "%zz" throws
        // IllegalArgumentException, and the input is returned as it was.
        URLDecoder.decode(this, "UTF-8")
    } catch (e: UnsupportedEncodingException) {
        this
    } catch (e: IllegalArgumentException) {
        this
    }
}

/**
 * The String and ByteArray overloads differ only in input type; both default to NO_WRAP.
 */
fun decodeBase64(base64: String, flags: Int = Base64.NO_WRAP): ByteArray =
    AdmobIbaConfigurator.base64ToBytes(flags, base64)

fun decodeBase64ToString(data: String, flags: Int = Base64.NO_WRAP): String =
    AdmobIbaConfigurator.base64BytesToString(flags, data.toByteArray())

fun <T : Any> T?.ifNotNull(callback: ValueCallback2<T>) {
    // The callback runs only for a non-null receiver and gets the smart-cast value.
    if (this != null) callback.execute(this)
}

fun encodeToStringBase64(bytes: ByteArray, flags: Int = Base64.NO_WRAP): String? {
    return runCatching { Base64.encodeToString(bytes, flags) }.getOrNull()
}

fun isHttpUrl(url: String): Boolean = url.startsWith("http://") || url.startsWith("https://")

fun String?.isValidUrl(): Boolean = !isNullOrEmpty() && runCatching { URL(this) }.isSuccess

fun String?.parseColorOrNull(): Int? {
    // Both "#FF0000" and colour names that Color.parseColor knows are accepted; anything else
    // throws and gives null.
    return if (!isNullOrEmpty()) runCatching { Color.parseColor(this) }.getOrNull() else null
}

/**
 * reified T lets toTypedArray build a typed array. The sorted snapshot then replaces the list's
 * contents.
 */
inline fun <reified T> sort(list: CopyOnWriteArrayList<T>, comparator: Comparator<T>) {
    val sorted = list.toTypedArray()
    sorted.sortWith(comparator)
    list.clear()
    list.addAll(sorted)
}

/**
 * The as Boolean? cast throws ClassCastException if the converter returns a non-null value of
 * another type. The same holds for the sibling conversions.
 */
fun toBooleanOrDefault(value: Any?, defaultValue: Boolean? = null): Boolean? =
    AdmobIbaConfigurator.booleanConverter.toOrDefault(value, defaultValue) as Boolean?

fun toDoubleOrDefault(value: Any?, defaultValue: Double? = null): Double? =
    AdmobIbaConfigurator.doubleConverter.toOrDefault(value, defaultValue) as Double?

fun toFloatOrDefault(value: Any?, defaultValue: Float? = null): Float? =
    AdmobIbaConfigurator.floatConverter.toOrDefault(value, defaultValue) as Float?

fun toIntOrDefault(value: Any?, defaultValue: Int? = null): Int? =
    AdmobIbaConfigurator.intConverter.toOrDefault(value, defaultValue) as Int?

fun toLongOrDefault(value: Any?, defaultValue: Long? = null): Long? =
    AdmobIbaConfigurator.longConverter.toOrDefault(value, defaultValue) as Long?

fun toStringOrDefault(value: Any?, defaultValue: String? = null): String? =
    AdmobIbaConfigurator.stringConverter.toOrDefault(value, defaultValue) as String?

fun write(inputStream: InputStream, outputStream: OutputStream, bufferSize: Int = 1024): Long {
    val buffer = ByteArray(bufferSize)
    var total: Long = 0
    while (true) {
        // Copying ends at end of stream (-1). A zero-byte read also ends it, so a bufferSize of 0
        // copies nothing and returns 0.
        val bytes = inputStream.read(buffer)
        if (bytes <= 0) return total
        outputStream.write(buffer, 0, bytes)
        total += bytes.toLong()
    }
}

fun decodeBase64(bytes: ByteArray, flags: Int = Base64.NO_WRAP): ByteArray =
    AdmobIbaConfigurator.base64BytesToBytes(flags, bytes)

fun decodeBase64ToString(bytes: ByteArray, flags: Int = Base64.NO_WRAP): String =
    AdmobIbaConfigurator.base64BytesToString(flags, bytes)

private val HEX_DIGITS_LOWER = "0123456789abcdef".toCharArray()
private val HEX_DIGITS_UPPER = "0123456789ABCDEF".toCharArray()

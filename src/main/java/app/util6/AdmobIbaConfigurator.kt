/*
 * Keeps one instance of each value converter for shared use and wraps android.util.Base64
 * decoding, taking the decode flags first.
 */
package app.util6

import android.util.Base64
import convert.value.BooleanConverter
import convert.value.DoubleConverter
import convert.value.FloatConverter
import convert.value.IntConverter
import convert.value.LongConverter
import convert.value.StringConverter

/**
 * The shared decoders and value converters behind the codec helpers of this package.
 */
object AdmobIbaConfigurator {
    /**
     * JvmField exposes each converter to Java as a plain static field, with no getter.
     */
    @JvmField
    val booleanConverter = BooleanConverter()

    @JvmField
    val doubleConverter = DoubleConverter()

    @JvmField
    val floatConverter = FloatConverter()

    @JvmField
    val intConverter = IntConverter()

    @JvmField
    val longConverter = LongConverter()

    @JvmField
    val stringConverter = StringConverter()

    fun base64ToBytes(flags: Int, base64: String): ByteArray = Base64.decode(base64, flags)

    fun base64BytesToBytes(flags: Int, bytes: ByteArray): ByteArray = Base64.decode(bytes, flags)

    /**
     * The decoded bytes become a String as UTF-8, Kotlin's default charset.
     */
    fun base64BytesToString(flags: Int, bytes: ByteArray): String = String(Base64.decode(bytes, flags))
}

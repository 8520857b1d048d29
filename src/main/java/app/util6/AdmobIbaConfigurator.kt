package app.util6

import android.util.Base64

/**
 * The shared decoders and value converters behind the codec helpers of this package.
 */
object AdmobIbaConfigurator {
    /**
     * Turns a value into T where it has that type or a form that parses to it; else gives the
     * default.
     */
    class Converter<T>(private val parse: (Any) -> T?) {
        fun convert(value: Any?, defaultValue: T?): T? = value?.let(parse) ?: defaultValue
    }

    @JvmField
    val booleanConverter = Converter { if (it is Boolean) it else it.toString().lowercase().toBooleanStrictOrNull() }

    @JvmField
    val doubleConverter = Converter { if (it is Number) it.toDouble() else it.toString().toDoubleOrNull() }

    @JvmField
    val floatConverter = Converter { if (it is Number) it.toFloat() else it.toString().toFloatOrNull() }

    @JvmField
    val intConverter = Converter { if (it is Number) it.toInt() else it.toString().toIntOrNull() }

    @JvmField
    val longConverter = Converter { if (it is Number) it.toLong() else it.toString().toLongOrNull() }

    @JvmField
    val stringConverter = Converter { it.toString() }

    fun base64ToBytes(flags: Int, base64: String): ByteArray = Base64.decode(base64, flags)

    fun base64BytesToBytes(flags: Int, bytes: ByteArray): ByteArray = Base64.decode(bytes, flags)

    fun base64BytesToString(flags: Int, bytes: ByteArray): String = String(Base64.decode(bytes, flags))
}

package json

import androidx.activity.j0_2

/** A JSON reader over [source]; [fail] reports bad input at the read position. */
abstract class JsonLexer(val source: CharSequence) {
    var currentPosition = 0

    fun fail(message: String, position: Int = currentPosition, hint: String = ""): Nothing {
        val hintMessage = if (hint.isEmpty()) "" else "\n$hint"
        throw j0_2.e(source, position, message + hintMessage)
    }
}

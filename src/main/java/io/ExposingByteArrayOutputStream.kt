package io

import java.io.ByteArrayOutputStream

/**
 * A byte stream whose backing array can be read without a copy.
 */
class ExposingByteArrayOutputStream(size: Int) : ByteArrayOutputStream(size) {
    val buffer: ByteArray get() = buf
}

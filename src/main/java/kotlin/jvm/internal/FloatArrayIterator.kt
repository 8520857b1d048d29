/*
 * Walks a FloatArray from index 0 and returns one element per nextFloat call until index reaches
 * array.size.
 */
package kotlin.jvm.internal

import java.util.NoSuchElementException

/**
 * Iterator over the elements of a float array.
 */
class FloatArrayIterator(val array: FloatArray) : FloatIterator() {
    var index = 0

    override fun hasNext() = index < array.size

    override fun nextFloat(): Float {
        try {
            return array[index++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            // Undoes the increment, so a failed call leaves index at array.size.
            index--
            throw NoSuchElementException(e.message)
        }
    }
}

/*
 * Walks a DoubleArray from index 0 and returns one element per nextDouble call until index reaches
 * array.size.
 */
package kotlin.jvm.internal

import java.util.NoSuchElementException

/**
 * Iterator over the elements of a double array.
 */
class DoubleArrayIterator(val array: DoubleArray) : DoubleIterator() {
    var index = 0

    override fun hasNext() = index < array.size

    override fun nextDouble(): Double {
        try {
            return array[index++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            // Undoes the increment, so a failed call leaves index at array.size.
            index--
            throw NoSuchElementException(e.message)
        }
    }
}

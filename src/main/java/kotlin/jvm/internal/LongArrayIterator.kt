/*
 * Walks a LongArray from index 0 and returns one element per nextLong call until index reaches
 * array.size.
 */
package kotlin.jvm.internal

import java.util.NoSuchElementException

/**
 * Iterator over the elements of a long array.
 */
class LongArrayIterator(val array: LongArray) : LongIterator() {
    var index = 0

    override fun hasNext() = index < array.size

    override fun nextLong(): Long {
        try {
            return array[index++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            // Undoes the increment, so a failed call leaves index at array.size.
            index--
            throw NoSuchElementException(e.message)
        }
    }
}

/*
 * Walks an IntArray from index 0 and returns one element per nextInt call until index reaches
 * array.size.
 */
package kotlin.jvm.internal

import java.util.NoSuchElementException

/**
 * Iterator over the elements of an int array.
 */
class IntArrayIterator(val array: IntArray) : IntIterator() {
    var index = 0

    override fun hasNext() = index < array.size

    override fun nextInt(): Int {
        try {
            return array[index++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            // Undoes the increment, so a failed call leaves index at array.size.
            index--
            throw NoSuchElementException(e.message)
        }
    }
}

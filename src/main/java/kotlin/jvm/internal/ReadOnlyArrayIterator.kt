/*
 * Walks an array of any element type from index 0 and returns one element per next call, with no
 * way to remove elements.
 */
package kotlin.jvm.internal

import java.util.NoSuchElementException

/**
 * Read-only iterator over the elements of an array.
 */
class ReadOnlyArrayIterator<T>(val array: Array<out T>) : Iterator<T> {
    var index = 0

    override fun hasNext() = index < array.size

    override fun next(): T {
        try {
            return array[index++]
        } catch (e: ArrayIndexOutOfBoundsException) {
            // Undoes the increment, so a failed call leaves index at array.size.
            index--
            throw NoSuchElementException(e.message)
        }
    }
}

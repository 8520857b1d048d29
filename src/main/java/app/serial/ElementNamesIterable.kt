/*
 * Each iterator() call starts a new pass over the element names from index 0.
 */
package app.serial

import kotlinx.serialization.descriptors.SerialDescriptor

internal class ElementNamesIterable(private val descriptor: SerialDescriptor) : Iterable<String> {
    override fun iterator(): Iterator<String> = ElementNameIterator(descriptor)
}

/*
 * Walks element names in index order: each call reads index elementsCount minus remaining and then
 * decrements, so 3 elements give 0, 1, 2.
 */
package app.serial

import kotlinx.serialization.descriptors.SerialDescriptor

internal class ElementNameIterator(private val descriptor: SerialDescriptor) : Iterator<String> {
    private var remaining: Int = descriptor.elementsCount

    override fun hasNext(): Boolean = remaining > 0

    override fun next(): String {
        return descriptor.getElementName(descriptor.elementsCount - remaining--)
    }
}

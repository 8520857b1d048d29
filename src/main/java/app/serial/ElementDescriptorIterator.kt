/*
 * Walks a descriptor's element descriptors in index order by counting down from elementsCount.
 */
package app.serial

import kotlinx.serialization.descriptors.SerialDescriptor

internal class ElementDescriptorIterator(private val descriptor: SerialDescriptor) : Iterator<Any?> {
    private var remaining: Int = descriptor.elementsCount

    override fun hasNext(): Boolean = remaining > 0

    override fun next(): Any? {
        // With 3 elements, remaining goes 3, 2, 1 across the calls, which gives indices 0, 1, 2.
        return descriptor.getElementDescriptor(descriptor.elementsCount - remaining--)
    }
}

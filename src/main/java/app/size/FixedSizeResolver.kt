/*
 * Supplies a constant Coil Size, comparing resolvers by that size alone.
 */
package app.size

import coil.size.Size

class FixedSizeResolver(val size: Size) : SizeResolver {

    override suspend fun size() = size

    override fun equals(other: Any?) = this === other ||
        other is FixedSizeResolver &&
        size == other.size

    override fun hashCode() = size.hashCode()
}

/*
 * Keeps elements in an untyped array whose first length slots are live; get checks indexes against
 * length, not array size, and every mutator calls checkIsMutable before changing anything.
 */
package builders

/**
 * A mutable list kept in a growing array, that can be frozen: once [isReadOnly] is set, every change throws.
 */
class BackedListBuilder<E>(initialCapacity: Int = 10) : AbstractMutableList<E>() {
    private var array = arrayOfNulls<Any?>(initialCapacity)
    var length = 0
    var isReadOnly = false

    override val size: Int get() = length

    fun checkIsMutable() {
        if (isReadOnly) throw UnsupportedOperationException()
    }

    @Suppress("UNCHECKED_CAST")
    override fun get(index: Int): E {
        if (index < 0 || index >= length) throw IndexOutOfBoundsException("index: $index, size: $length")
        return array[index] as E
    }

    override fun set(index: Int, element: E): E {
        checkIsMutable()
        // Reading through get checks the index and keeps the old value to return.
        val old = get(index)
        array[index] = element
        return old
    }

    override fun add(index: Int, element: E) {
        checkIsMutable()
        if (index < 0 || index > length) throw IndexOutOfBoundsException("index: $index, size: $length")
        // A full array grows to twice length, at least 4: capacity 0 becomes 4, then 8, 16.
        if (length == array.size) array = array.copyOf(maxOf(4, length * 2))
        System.arraycopy(array, index, array, index + 1, length - index)
        array[index] = element
        length++
    }

    override fun removeAt(index: Int): E {
        checkIsMutable()
        val old = get(index)
        System.arraycopy(array, index + 1, array, index, length - index - 1)
        // Nulling the freed last slot keeps the array from holding a reference it no longer
        // counts.
        array[--length] = null
        return old
    }

    companion object {
        @JvmField
        val EMPTY = BackedListBuilder<Nothing>(0).also { it.isReadOnly = true }
    }
}

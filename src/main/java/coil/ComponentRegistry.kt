/*
 * Holds the image pipeline's interceptors, mappers, keyers, fetcher factories and decoder
 * factories, with each mapper, keyer and fetcher factory paired with the data class it serves.
 * Builder fills mutable lists, and build passes each one through z3.b_2.a into a new registry.
 * newFetcher and newDecoder scan in registration order from startIndex and return the first
 * non-null result with its index, so passing that index plus one resumes the search after it.
 */
package coil

import coil.fetch.Fetcher
import kotlin.jvm.internal.Intrinsics

class ComponentRegistry private constructor(
    val interceptors: List<p3.g_2>,
    val mappers: List<Pair<r3.d_2<out Any, out Any>, Class<out Any>>>,
    val keyers: List<Pair<q3.b_2<out Any>, Class<out Any>>>,
    val fetcherFactories: List<Pair<Fetcher.Factory<out Any>, Class<out Any>>>,
    val decoderFactories: List<l3.g_2.a_2>
) {
    class Builder {
        val interceptors: MutableList<p3.g_2> = ArrayList()
        val mappers: MutableList<Pair<r3.d_2<out Any, out Any>, Class<out Any>>> = ArrayList()
        val keyers: MutableList<Pair<q3.b_2<out Any>, Class<out Any>>> = ArrayList()
        val fetcherFactories: MutableList<Pair<Fetcher.Factory<out Any>, Class<out Any>>> = ArrayList()
        val decoderFactories: MutableList<l3.g_2.a_2> = ArrayList()
        fun build(): ComponentRegistry {
            return ComponentRegistry(
                z3.b_2.a(interceptors), z3.b_2.a(mappers), z3.b_2.a(keyers), z3.b_2.a(fetcherFactories),
                z3.b_2.a(decoderFactories)
            )
        }

        // Reified overloads; they only work when inlined
        fun <T : Any> add(mapper: r3.d_2<T, *>): Builder {
            // Calling any of these add overloads directly always ends in an exception and
            // registers nothing.
            Intrinsics.throwUndefinedForReified()
            throw NullPointerException()
        }

        fun <T : Any> add(keyer: q3.b_2<T>): Builder {
            Intrinsics.throwUndefinedForReified()
            throw NullPointerException()
        }

        fun <T : Any> add(factory: Fetcher.Factory<T>): Builder {
            Intrinsics.throwUndefinedForReified()
            throw NullPointerException()
        }
    }

    /**
     * Leaves all five lists empty; ImageLoader.Builder uses this when no registry was set.
     */
    constructor() : this(emptyList(), emptyList(), emptyList(), emptyList(), emptyList())

    fun newDecoder(
        result: o3.l_2,
        options: u3.m_2,
        imageLoader: ImageLoader,
        startIndex: Int = 0
    ): Pair<l3.g_2, Int>? {
        // A startIndex at or past the end gives an empty range and null. Example: with three
        // factories and startIndex 1, if factory 1 returns null and factory 2 returns a decoder,
        // the result is that decoder with index 2.
        for (index in startIndex until decoderFactories.size) {
            val decoder = decoderFactories[index].a(result, options, imageLoader)
            if (decoder != null) return decoder to index
        }
        return null
    }

    @Suppress("UNCHECKED_CAST")
    fun newFetcher(
        data: Any,
        options: u3.m_2,
        imageLoader: ImageLoader,
        startIndex: Int = 0
    ): Pair<Fetcher, Int>? {
        for (index in startIndex until fetcherFactories.size) {
            val factoryPair = fetcherFactories[index]
            val type = factoryPair.second
            // A factory is tried only when the data's runtime class is its registered class or a
            // subtype; for example, a CharSequence entry accepts a String. This check is what lets
            // the cast below hold.
            if (type.isAssignableFrom(data.javaClass)) {
                val factory = factoryPair.first as Fetcher.Factory<Any>
                val fetcher = factory.create(data, options, imageLoader)
                if (fetcher != null) return fetcher to index
            }
        }
        return null
    }
}

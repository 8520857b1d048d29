package storage

import admob.hb.DependencyFactory
import app.json.MoshiJsonConverter
import com.squareup.moshi.Moshi
import okio.BufferedSource

/** Reads and writes the mediation's stored JSON (the inventory config cache), through Moshi. */
class Store(private val moshi: Moshi) {
    fun <T> fromJson(type: Class<T>, source: BufferedSource): T? = moshi.adapter(type).fromJson(source)

    fun <T> toJson(type: Class<T>, value: T?): String = moshi.adapter(type).toJson(value)
}

/**
 * The one Store the persistence services share, over the mediation's serializer (DependencyFactory's
 * Moshi, which holds the config's duration, adapter-type and stop-condition adapters).
 */
object StoreProvider {
    private val shared by lazy { Store((DependencyFactory(SERIALIZER).invoke() as MoshiJsonConverter).moshi) }

    /** An index DependencyFactory lists no case for: its Moshi serializer. */
    private const val SERIALIZER = -1

    @JvmStatic
    fun getStore(): Store = shared
}

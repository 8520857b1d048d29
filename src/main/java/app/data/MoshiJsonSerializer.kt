package app.data

import hv.a_2
import java.io.IOException
import java.lang.reflect.Type
import st.g0_2

class MoshiJsonSerializer(
    val moshi: a_2<g0_2>
) : JsonSerializer {

    /**
     * moshi.get() is called on every conversion; nothing is cached in this class.
     */
    @Throws(IOException::class)
    override fun <T> toJsonType(type: Type, value: T): String {
        return moshi.get().b<T>(type)
            .d(value)
    }

    @Throws(IOException::class)
    override fun <T> toJsonClass(clazz: Class<T>, value: T): String {
        return moshi.get().a(clazz)
            .d(value)
    }

    @Throws(IOException::class)
    override fun <T> fromJsonClass(clazz: Class<T>, json: String): T {
        return moshi.get().a(clazz)
            .a(json)
    }

    /**
     * The Type overloads let generic types such as List<T> keep their arguments.
     */
    @Throws(IOException::class)
    override fun <T> fromJsonType(type: Type, json: String): T {
        return moshi.get().b<T>(type)
            .a(json)
    }
}

package app.di7

/**
 * The result is a LinkedHashMap, so parameters keep their insertion order.
 */
interface QueryParamsSource {
    fun getParams(): LinkedHashMap<String, Any>
}

package app.sqlite

/**
 * Holds the bind args
 */
abstract class BindArgsHolder : j2.d_2{
    /**
     * Must be assigned before use. Reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var arguments: List<Any>
}

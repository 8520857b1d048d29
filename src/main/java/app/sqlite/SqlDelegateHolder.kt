package app.sqlite

/**
 * Holds the sql delegate data
 */
class SqlDelegateHolder 
    : j2.b_2{
    // Must be assigned before use. Reading it earlier throws UninitializedPropertyAccessException.
    lateinit var delegate: DispatcherConstants2.SqlDelegate
}

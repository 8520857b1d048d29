package app.sqlite

/**
 * Holds the query data
 */
class SqlQuery 
    : j2.f_2 {
    // All three must be set first. Reading any lateinit field unassigned throws.
    lateinit var sql: String
    lateinit var delegate: DispatcherConstants2.SqlDelegate
    lateinit var bindArgs: List<Any>
}

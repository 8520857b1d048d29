package app.sqlite

/**
 * Holds the bind args
 */
abstract class BindArgsHolder : androidx.sqlite.db.SupportSQLiteProgram{
    /**
     * Must be assigned before use. Reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var arguments: List<Any>
}

package j2

// The shortened names under which the tree's copies of Room's query-interceptor classes name
// androidx.sqlite's database, program and statement interfaces.
typealias b_2 = androidx.sqlite.db.SupportSQLiteDatabase
typealias d_2 = androidx.sqlite.db.SupportSQLiteProgram
typealias f_2 = androidx.sqlite.db.SupportSQLiteStatement

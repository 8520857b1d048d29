package app.db

/**
 * e.g. count 3 gives "?,?,?"; zero or negative appends nothing.
 */
fun appendPlaceholders(builder: StringBuilder, count: Int) {
    repeat(count) { index ->
        builder.append("?")
        if (index < count - 1) {
            builder.append(",")
        }
    }
}

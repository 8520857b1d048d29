package runtime.snapshot

/**
 * Joins the elements into a string, reading them by index.
 */
fun List<*>.fastJoinToString(
    separator: CharSequence = ", ",
    prefix: CharSequence = "",
    postfix: CharSequence = "",
    limit: Int = -1,
    truncated: CharSequence = "...",
    transform: ((Any?) -> CharSequence)? = null
): String {
    val b = StringBuilder()
    b.append(prefix)
    var count = 0
    for (index in 0 until size) {
        val e = this[index]
        count++
        if (count > 1) b.append(separator)
        // With limit 2, [a, b, c] gives "a, b, ..." because the separator is written before the
        // break. A negative limit means no limit.
        if (count > limit && limit >= 0) break
        when {
            transform != null -> b.append(transform(e))
            // A CharSequence or Char is appended directly, without calling toString().
            e is CharSequence -> b.append(e)
            e is Char -> b.append(e)
            else -> b.append(e.toString())
        }
    }
    if (count > limit && limit >= 0) b.append(truncated)
    b.append(postfix)
    return b.toString()
}

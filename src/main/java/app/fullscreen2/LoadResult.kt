package app.fullscreen2

/**
 * A renderer's result as its CallbackSender sends it: the code, with the error code and message
 * its bundle carried. Results compare by code alone, so `when` matches them against the constants.
 */
class LoadResult(val code: Int, val errorCode: String? = null, val errorMessage: String? = null) {
    override fun equals(other: Any?): Boolean = other is LoadResult && other.code == code

    override fun hashCode(): Int = code

    companion object {
        val LOADED = LoadResult(0)
        val LOAD_FAILED = LoadResult(1)
        val SHOWN = LoadResult(2)
        val SHOW_FAILED = LoadResult(3)
        val CLICKED = LoadResult(4)
        val COMPLETED = LoadResult(5)
        val CLOSED = LoadResult(6)
        val EXPANDED = LoadResult(8)

        /** Null for a code no result has (7, the page's custom-close request, among them). */
        fun fromCode(code: Int, errorCode: String?, errorMessage: String?): LoadResult? =
            if (code in 0..6 || code == 8) LoadResult(code, errorCode, errorMessage) else null
    }
}

package app.zenvavex

/**
 * Success carries the VAST document as a string. A null companionSize means no companion slot is
 * created.
 */
sealed class LoadResult {
    class Failure(val message: String) : LoadResult()

    class Success(
        val result: String,
        val companionSize: Pair<Int, Int>? = null,
        val clickThroughTrackers: List<String>
    ) : LoadResult()
}

package app.di4

/**
 * totalCount is the number of threads in the snapshot. categories maps a category name to how many
 * of those threads fell into it.
 */
data class ThreadStatistics(val totalCount: Int, val categories: Map<String, Int>)

/*
 * Value pair of optional string data and a Long maxCacheTime.
 */
package app.network

data class TaskResult(
		val data: String?,
		val maxCacheTime: Long
)

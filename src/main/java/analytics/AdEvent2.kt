package analytics

/**
 * An analytics event: its category and sub-category name it, the other fields carry its values.
 */
open class AdEvent2(
    val category: String,
    val subCategory: String,
    val success: Boolean,
    val error: String? = null,
    val auuid: String? = null,
    val rule: String? = null
)

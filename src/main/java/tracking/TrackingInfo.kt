package tracking

/** What a renderer is told about the bid it shows: a test bid or not, its campaign and ad id. */
data class TrackingInfo(
    val isTest: Boolean = false,
    val campaignName: String? = null,
    val adId: String? = null,
)

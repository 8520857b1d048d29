package app.analytics.events

data class LegacyEvent(
    val sequenceNumber: Long,
    val data: String,
) {
    /**
     * Prints data in full under the name O7AnalyticsLegacyEvent.
     */
    override fun toString(): String =
        "O7AnalyticsLegacyEvent(sequenceNumber=$sequenceNumber, data=$data)"
}

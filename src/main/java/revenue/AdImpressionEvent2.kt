package revenue

/** The ad revenue event the analytics listener logs: the external trackers' ad impression event. */
typealias AdImpressionEvent2 = analytics.event.AdImpressionEvent2

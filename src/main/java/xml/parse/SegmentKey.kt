package xml.parse

/** The tracking events of a VAST linear creative: the VAST model's event type. */
typealias SegmentKey = ads.vast2.VastEventType

package eventdata

/** Builds the JSON payload of an ad event: analytics.EventPayloadBuilder under the name the trackers import. */
typealias AdEventDataFactory = analytics.EventPayloadBuilder

package analytics

import provider.tracker.JsonParser

/** Turns analytics events into JSON with the app's parser. */
class EventSerializer(val jsonParser: JsonParser)

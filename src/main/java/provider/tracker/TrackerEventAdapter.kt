package provider.tracker

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

/**
 * The app graph's JSON adapter of [TrackerEvent] (registered in app/injection/JsonParserProvider):
 * an event is a JSON object, and a null stays null.
 */
class TrackerEventAdapter : JsonAdapter<TrackerEvent>() {
    override fun fromJson(reader: JsonReader): TrackerEvent? {
        if (reader.peek() == JsonReader.Token.NULL) return reader.nextNull()
        reader.skipValue()
        return TrackerEvent()
    }

    override fun toJson(writer: JsonWriter, value: TrackerEvent?) {
        if (value == null) {
            writer.nullValue()
            return
        }
        writer.beginObject().endObject()
    }
}

package app.net

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter

class StringOnlyListAdapter : JsonAdapter<StringOnlyList>() {

    override fun fromJson(reader: JsonReader): StringOnlyList? {
        val token = reader.peek()

        if (token == JsonReader.Token.NULL) {
            // The null token must be consumed so the reader advances past it.
            reader.nextNull<Any>()
            return null
        }

        return StringOnlyList().also {
            if (token == JsonReader.Token.BEGIN_ARRAY) {
                reader.beginArray()
                while (reader.hasNext()) {
                    it.add(reader.nextString())
                }
                reader.endArray()
            } else {
                // A bare scalar becomes a one-element list, e.g. "a" reads as [a].
                it.add(reader.nextString())
            }
        }
    }

    override fun toJson(writer: JsonWriter, list: StringOnlyList?) {
        // Writing always throws; this adapter only reads.
        throw IllegalStateException("serializing is not supported")
    }
}

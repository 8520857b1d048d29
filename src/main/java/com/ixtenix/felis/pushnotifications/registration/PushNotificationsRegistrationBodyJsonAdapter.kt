/*
 * Moshi adapter that reads and writes PushNotificationsRegistrationBody as a JSON object with a
 * single pushToken key, delegating the value to Moshi's String adapter.
 */
package com.ixtenix.felis.pushnotifications.registration

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PushNotificationsRegistrationBodyJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PushNotificationsRegistrationBody>() {
  private val options: JsonReader.Options = JsonReader.Options.of("pushToken")

  private val stringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "pushToken")

  override fun toString(): String = "GeneratedJsonAdapter(PushNotificationsRegistrationBody)"

  override fun fromJson(reader: JsonReader): PushNotificationsRegistrationBody {
    // Stays null when the key is missing, which the nullable field accepts.
    var pushToken: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives the name's index in options, so 0 means pushToken and -1 any other key; a
      // repeated pushToken keeps the last value.
      when (reader.selectName(options)) {
        0 -> pushToken = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PushNotificationsRegistrationBody(
      pushToken = pushToken
    )
  }

  override fun toJson(writer: JsonWriter, value: PushNotificationsRegistrationBody?) {
    // A null body is rejected instead of being written as JSON null.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("pushToken")
    stringAdapter.toJson(writer, value.pushToken)
    writer.endObject()
  }
}

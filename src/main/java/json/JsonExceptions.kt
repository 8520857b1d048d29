package json

import kotlinx.serialization.SerializationException

/** A JSON read or write failure (androidx.activity.j0_2 builds these messages). */
open class JsonException(message: String) : SerializationException(message)

/** Input that is not the JSON expected. */
class JsonDecodingException(message: String) : JsonException(message)

/** A value that can't be written as JSON. */
class JsonEncodingException(message: String) : JsonException(message)

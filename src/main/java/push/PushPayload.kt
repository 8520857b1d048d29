package push

/** A received push's data as JSON; the engine's notifications binding handles it as a JsonObject. */
typealias PushPayload = com.google.gson.JsonObject

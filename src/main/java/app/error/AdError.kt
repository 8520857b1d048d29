package app.error

/** An adapter's load failure (numeric code and message): adapter.error.AdError2 under the name its Kotlin callers import. */
typealias AdError = adapter.error.AdError2

package app.billing5

import kotlin.time.Duration.Companion.seconds

/**
 * Both are kotlin.time Durations: five and sixty seconds.
 */
val shortTimeout = 5.seconds

val longTimeout = 60.seconds

package mraid

import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

internal object MraidDefaults {
    /**
     * Wait before each script runs once the page has finished loading.
     */
    val DELAY: Duration = 50.milliseconds
}

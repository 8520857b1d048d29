package adapter.api

import kotlin.time.Duration

sealed class LoadState {

    data object Initialized : LoadState()
    /**
     * Both Delayed and Response2 fields default to null, so bare instances are valid.
     */
    class Delayed(val timeout: Duration? = null) : LoadState()
    class Response2(val value: String? = null, val detail: String? = null) : LoadState()
    data object TimedOut : LoadState()
}

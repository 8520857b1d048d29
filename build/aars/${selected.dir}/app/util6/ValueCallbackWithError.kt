package app.util6

/**
 * Implementers must provide execute as well as onExecute and onError.
 */
interface ValueCallbackWithError<T> : ValueCallback2<T> {
    fun onExecute(value: T)
    fun onError(throwable: Throwable)
}

package app.billing5

/**
 * Reports a failure through onError or a value through onSuccess.
 */
interface ResultCallback<T> {
    fun onError(throwable: Throwable)
    fun onSuccess(value: T)
}

package billing.purchase

/**
 * Reports a result either as a value through onSuccess or as a failure through onError.
 */
internal interface ResultCallback<T> {

    fun onSuccess(value: T)

    fun onError(throwable: Throwable)
}

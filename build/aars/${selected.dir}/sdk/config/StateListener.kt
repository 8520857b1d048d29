package sdk.config

interface StateListener {

	fun onLoaded()
	fun onError()
	fun onClosed()
	/**
	 * The items list is nullable, so implementations must handle a null argument.
	 */
	fun onItemsReceived(items: ArrayList<*>?)
}

package compliance.state

/**
 * Called on Main once every type's updaters have finished.
 */
interface UpdateStateListener {

    fun onUpdateComplete()
}

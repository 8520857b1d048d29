package app.consent

/**
 * Brackets a preference collection run.
 */
interface CollectionListener {

    fun onStarted()

    /**
     * Also fires on renderer failure and when nothing is eligible.
     */
    fun onFinished()

}

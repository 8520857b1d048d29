package app.consent

/**
 * Callback interface that is notified when collection is finished.
 */
interface PreferenceCollectorCallback {

    /**
     * Called when the collection user flow is finished.
     */
    fun onCollectionFinished()
}

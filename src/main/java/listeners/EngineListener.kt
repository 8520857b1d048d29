package listeners

/**
 * The calls the engine makes on its host activity beyond LegacyEngineBinding: publisher id,
 * install and orientation requests, reminders, external analytics, parental mode and a non-fatal
 * error it caught itself.
 */
interface EngineListener {
    fun getPublisherId(): String

    /**
     * Opens the store's inline install for [packageName], or [fallbackUrl] when it can't.
     */
    fun launchInlineInstall(packageName: String, fallbackUrl: String)

    /**
     * Returns whether the applied orientation changed.
     */
    fun resetOrientation(): Boolean

    fun clearReminders()

    fun setReminders(jsonString: String)

    fun logExternalAnalyticsEvent(eventName: String, metadata: String?)

    fun onEnterParentalMode()

    fun onExitParentalMode()

    fun reportNonFatalError(exception: Throwable)
}

package consent

/** Told by a ConsentUi when its UI is about to be shown. */
interface PluginCallback {
    fun onShow()
}

package app.settings

class SettingsHolder {

    /**
     * The empty companion gives extension functions a SettingsHolder.Companion receiver.
     */
    companion object
}

package configmodel

/**
 * State of the remote config as Config.getConfigState publishes it: a load is running, a config
 * is loaded, or the last load failed with [error].
 */
sealed class ConfigState {
    object Loading : ConfigState()

    object Loaded : ConfigState()

    class Failed(val error: Exception) : ConfigState()
}

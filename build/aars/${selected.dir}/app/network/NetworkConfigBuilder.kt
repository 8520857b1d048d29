package app.network

/**
 * Defaults: only enabled is true. These also become the config when none is set.
 */
class NetworkConfigBuilder {
    var enabled: Boolean = true
    var logging: Boolean = false
    var verbose: Boolean = false
    var strict: Boolean = false
}

/*
 * Process-wide flag that RewardedAdapter uses to run SdkInitializer only once.
 */
package app.superawesome

object AdapterState {
    var initialized = false
}

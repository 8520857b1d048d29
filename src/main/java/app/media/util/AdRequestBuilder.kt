package app.media.util

/**
 * The gallery component's service module. Its provider methods live in the component's
 * Outfit7ServiceProvider and LocalBridgeProvider, which take the module and keep nothing of it.
 */
class AdRequestBuilder

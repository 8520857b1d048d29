// Stand-in for the Smaato rich media SDK's orientation watcher (the SDK is not served by a registry): the
// listener ads/callbacks/RegistryConsumer tells of an orientation change.
package com.smaato.sdk.richmedia.widget

class OrientationChangeWatcher {
    interface Listener {
        fun onOrientationChange()
    }
}

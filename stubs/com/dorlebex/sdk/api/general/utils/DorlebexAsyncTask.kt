// Stand-in for internal classes of the Dorlebex SDK that the app's merged lambda classes call (the SDK is
// not served by a registry). Their bodies are not in the tree: each call does nothing.
package com.dorlebex.sdk.api.general.utils

class DorlebexAsyncTask {
    companion object {
        @JvmStatic
        fun b(task: DorlebexAsyncTask) = Unit
    }
}

// Stand-in for the Yso Network ad SDK's display listener type (the SDK is not served by a registry).
package com.ysocorp.ysonetwork

import android.view.View

class YNManager {
    interface ActionDisplay {
        fun onDisplay(view: View?)
        fun onClose(isAdDisplayed: Boolean, hasCloseButtonBeenClicked: Boolean)
        fun onClick()
    }
}

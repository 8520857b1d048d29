// Stand-in for the Smaato rich media SDK's closable view (the SDK is not served by a registry): the close-click
// listener app/interstitial/consumers/ConsumerDispatcher tells of a click on the close button.
package com.smaato.sdk.richmedia.widget

class ClosableView {
    interface OnCloseClickListener {
        fun onCloseClick()
    }
}

/*
 * Sends the page its MRAID state: DEFAULT followed by a pause when flag g is true, then any
 * non-DEFAULT current state.
 */
package mraid

import kotlinx.coroutines.delay

suspend fun MraidWebView.showJob() {
    if (rendererSettings.g == true) {
        webView.executeJavaScript(MraidCommand.StateChange(ViewState.DEFAULT))
        delay(stateChangeDelay)
    }

    state.takeUnless { it == ViewState.DEFAULT }?.run {
        webView.executeJavaScript(MraidCommand.StateChange(this))
    }
}

package mraid

import kotlinx.coroutines.delay

suspend fun MraidWebView.showJob() {
    if (rendererSettings.g == true) {
        webView.executeJavaScript(MraidEvent.StateChange(ViewState.DEFAULT))
        delay(stateChangeDelay)
    }

    state.takeUnless { it == ViewState.DEFAULT }?.run {
        webView.executeJavaScript(MraidEvent.StateChange(this))
    }
}

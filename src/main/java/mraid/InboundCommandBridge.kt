/*
 * Exposes a method to page JavaScript that parses each string into a JsCommand and forwards it.
 */
package mraid

import android.webkit.JavascriptInterface

class InboundCommandBridge(private val incomingCall: (command: JsCommand) -> Unit) {
  @JavascriptInterface
  fun inboundCommand(string: String) {
    incomingCall(JsCommand.fromString(string))
  }
}

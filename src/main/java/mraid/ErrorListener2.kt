/*
 * Reports an error from the ad as code 3 with a Bundle holding the code and message, then sends
 * code 6 and invokes the owner's listener if one is set.
 */
package mraid

import android.os.Bundle
import app.renderer.common.putError
import app.fullscreen2.CallbackSender

class ErrorListener2(val sender: CallbackSender, val owner: MraidWebView) : (String, String) -> Unit {
    override fun invoke(code: String, msg: String) {
        val bundle = Bundle()
        bundle.putError(code, msg)
        sender.send(3, bundle)
        sender.send(6)
        owner.listener?.invoke()
    }
}

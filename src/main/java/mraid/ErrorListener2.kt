package mraid

import android.os.Bundle
import kotlin.jvm.internal.g_2
import app.fullscreen2.CallbackSender

class ErrorListener2(val sender: CallbackSender, val owner: MraidWebView) : (String, String) -> Unit {
    /**
     * The error bundle (3) is sent before the close signal (6), then the owner's listener runs if
     * it is set.
     */
    override fun invoke(code: String, msg: String) {
        val bundle = Bundle()
        g_2.i(bundle, code, msg)
        sender.send(3, bundle)
        sender.send(6)
        owner.listener?.invoke()
    }
}

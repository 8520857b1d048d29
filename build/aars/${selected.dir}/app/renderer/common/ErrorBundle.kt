package app.renderer.common

import android.os.Bundle

fun Bundle.toErrorPair(): Pair<String?, String?> {
    val code = getString("ERROR_CODE")
    val message = getString("ERROR_MESSAGE")

    return code to message
}

fun Bundle.putError(errorCode: String?, errorMessage: String?) = apply {
    putString("ERROR_CODE", errorCode)
    putString("ERROR_MESSAGE", errorMessage)
}

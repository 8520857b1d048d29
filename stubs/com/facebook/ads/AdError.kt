// Stand-in for Meta Audience Network's ad error (the SDK's code and message), which ad listeners
// are handed when a load fails.
package com.facebook.ads

class AdError(private val errorCode: Int, private val errorMessage: String) {
    fun getErrorCode(): Int = errorCode
    fun getErrorMessage(): String = errorMessage

    companion object {
        const val NO_FILL_ERROR_CODE = 1001
    }
}

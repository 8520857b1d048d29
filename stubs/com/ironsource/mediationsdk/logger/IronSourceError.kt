// Stand-in for the ironSource ad SDK's error: a code and a message.
package com.ironsource.mediationsdk.logger

class IronSourceError(private val errorCode: Int, private val errorMessage: String?) {
    fun getErrorCode(): Int = errorCode
    fun getErrorMessage(): String? = errorMessage
}

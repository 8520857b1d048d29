/*
 * Asks the backend to clear this user's data by sending a map of signature params plus the fetched
 * token as uid, then calls exactly one callback: onFailure if the request throws, otherwise
 * onSuccess.
 */
package app.userstate

import app.util4.toStringValueMap
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import com.ixtenix.felis.userstate.UserStateImpl
import signing.SignatureType

suspend fun UserStateImpl.clearUserDataOnBackend(onSuccess: () -> Any?, onFailure: () -> Any?) {
    FelisErrorReporting.reportBreadcrumb(marker.name, "clearUserData BE request")
    val map = mutableMapOf<String, String>()
    // The timestamp argument is left at its default value
    val signatureParams = commonQueryParamsProvider.generateSignatureParams(
            SignatureType.UserState
    )
    map.putAll(signatureParams.toStringValueMap())
    val uid = environmentInfo.fetchToken()
    // The uid entry is written after the signature params, so it replaces any uid key those params
    // carried.
    map["uid"] = uid

    // Catching Throwable also catches coroutine cancellation, so a cancelled request ends in
    // onFailure, not a rethrow.
    try {
        api.get().clearUserData(map)
    } catch (e: Throwable) {
        FelisErrorReporting.reportBreadcrumb(marker.name, "clear user data backend call fail")
        onFailure()
        return
    }
    onSuccess()
}

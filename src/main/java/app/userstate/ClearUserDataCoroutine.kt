package app.userstate

import ads.admob.SwitchedTask
import ads.admob.TaskDispatcher
import app.util4.toStringValueMap
import com.ixtenix.felis.errorreporting.FelisErrorReporting
import com.ixtenix.felis.userstate.UserStateImpl
import signing.SignatureType

/**
 * Exactly one of onSuccess or onFailure runs, unless building the signature or fetching the uid
 * throws first.
 */
suspend fun UserStateImpl.clearUserDataOnBackend(onSuccess: TaskDispatcher, onFailure: SwitchedTask) {
    FelisErrorReporting.reportBreadcrumb(getMarker().getName(), "clearUserData BE request")
    val map = mutableMapOf<String, String>()
    // The timestamp argument is left at its default value
    val signatureParams = commonQueryParamsProvider.generateSignatureParams(
            SignatureType.UserState2
    )
    map.putAll(signatureParams.toStringValueMap())
    val uid = environmentInfo.fetchUid()
    // Set after the signature params, so a "uid" key among them would be overwritten.
    map["uid"] = uid

    try {
        api.get().clearUserData(map)
    } catch (e: Throwable) {
        FelisErrorReporting.reportBreadcrumb(getMarker().getName(), "clear user data backend call fail")
        onFailure()
        return
    }
    onSuccess()
}

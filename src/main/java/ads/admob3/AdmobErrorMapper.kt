/*
 * Turns AdMob load failures and plain numeric codes into the app's error types.
 */
package ads.admob3

import app.ads.result.AdError2
import app.ads.result.AdFailure
import app.ads.result.AdFailureReason
import app.ads.result.ErrorCode
import com.google.android.gms.ads.LoadAdError

class AdmobErrorMapper {

    fun mapError(actionType: String?, error: LoadAdError): AdError2 {
        var code = ErrorCode.OTHER
        if (actionType != null) {
            // actionType must be a decimal integer string or toInt throws. Codes 0 to 3 map to the
            // named errors, while any other number, say 7, keeps OTHER. The raw string is kept in
            // the result.
            when (actionType.toInt()) {
                0 -> code = ErrorCode.SDK_INTERNAL_ERROR
                1 -> code = ErrorCode.SDK_INVALID_REQUEST
                2 -> code = ErrorCode.SDK_NETWORK_ERROR
                3 -> code = ErrorCode.NO_FILL
            }
            return AdError2(code, error.message, actionType, null)
        }
        return AdError2(code, error.message, null, null)
    }

    fun createError(code: Int, message: String?): AdFailure {
        val reason = if (code == 0) {
            AdFailureReason.AD_INCOMPLETE
        } else {
            AdFailureReason.OTHER
        }
        return AdFailure(reason, message)
    }
}

/*
 * Turns AdMob load failures and user error codes into the app's error types through fixed code
 * tables.
 */
package ads.admob

import com.google.android.gms.ads.LoadAdError
import ads.error.AdErrorInfo
import errors.AdError2

class AdmobErrorMapper {
    fun fromLoadError(s: String?, error: LoadAdError): AdError2 {
        return if (s != null) {
            // toInt throws on non-numeric text; SDK codes 0, 1, 2 and 3 become 2, 3, 4 and 7, and
            // any other code becomes 9.
            val code = when (s.toInt()) {
                0 -> 2
                1 -> 3
                2 -> 4
                3 -> 7
                else -> 9
            }
            AdError2(code, error.message, s, null)
        } else {
            AdError2(9, error.message, null, null)
        }
    }
    fun createResult(userErrorResultCode: Int, str: String): AdErrorInfo {
        // 0 maps to 3, any other code to 4.
        return AdErrorInfo(if (userErrorResultCode == 0) 3 else 4, str)
    }
}

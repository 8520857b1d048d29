/*
 * Translates Vungle SDK errors into the app's two error types. toLoadError chooses an AdErrorInfo
 * by error subclass. toAdError first checks the code for no-fill and then chooses an AdError2 by
 * subclass. Both banner listeners call the two mappers, toAdError for load failures and
 * toLoadError for play failures. The SDK message is carried over in every case.
 */
package ads.vungle

import com.vungle.ads.VungleError
import com.vungle.ads.d_2
import com.vungle.ads.e_2
import com.vungle.ads.h1
import com.vungle.ads.i1_2
import com.vungle.ads.internal.protos.Sdk
import com.vungle.ads.t1_2
import ads.error.AdErrorInfo
import adapter.error.AdError2

internal object VungleErrorMapper {
    /**
     * Two subclasses get their own codes, and any other VungleError falls to the else branch; the
     * code is not read here.
     */
    fun toLoadError(adError: VungleError): AdErrorInfo {
        return when (adError) {
            is d_2 -> AdErrorInfo(2,
                adError.errorMessage)
            is e_2 -> AdErrorInfo(1,
                adError.errorMessage)
            else -> AdErrorInfo(4, adError.errorMessage)
        }
    }

    fun toAdError(adError: VungleError): AdError2 {
        return when {
            // The no-fill check runs before the subclass checks, so a no-fill error of any
            // subclass takes this branch, which is also the only one built without the code
            // string.
            adError.code == Sdk.SDKError.b_2.AD_NO_FILL.number -> AdError2(
                7,
                adError.errorMessage
            )
            // The remaining branches keep the SDK code as a string next to the message; anything
            // unmatched falls to the else branch.
            adError is t1_2 -> AdError2(1, adError.code.toString(), adError.errorMessage, null)
            adError is h1 -> AdError2(5, adError.code.toString(), adError.errorMessage, null)
            adError is i1_2 -> AdError2(4, adError.code.toString(), adError.errorMessage, null)
            else -> AdError2(9, adError.code.toString(), adError.errorMessage, null)
        }
    }
}

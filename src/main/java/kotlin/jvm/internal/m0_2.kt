package kotlin.jvm.internal

import adapter.ErrorCodeMapper
import com.ironsource.mediationsdk.logger.IronSourceError
import errors.AdError2

/**
 * The merged static helpers the ironSource demand-only adapters (ads/supersonic) call under this
 * name; of them the files in the build call only [h].
 */
class m0_2 {
    companion object {
        /**
         * The SDK's load error as the adapters' load error: its code through the ironSource code
         * table (adapter/ErrorCodeMapper), as the load-error type of that ErrorCode (1 to 9, in the
         * enum's order), with the SDK's message.
         */
        @JvmStatic
        fun h(error: IronSourceError): AdError2 {
            val mapped = ErrorCodeMapper.toAdError(error.errorCode.toString(), error.errorMessage ?: "No error message was given.")
            return AdError2(mapped.code.ordinal + 1, mapped.message)
        }
    }
}

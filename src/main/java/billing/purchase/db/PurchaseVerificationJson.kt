/*
 * Converts verification payloads to and from JSON strings for database storage, and maps stored
 * enum ordinals back to ProcessorState and VerificationState. Null passes through both directions
 * unchanged, which lets the column hold SQL NULL. The JSON codec comes from
 * BillingCoreModule.instance's provider, which DoubleCheck.lazy calls only on first use and then
 * reuses.
 */
package billing.purchase.db

import com.ixtenix.felis.billing.core.domain.PurchaseVerificationDataImpl
import felis.billing.di.BillingCoreModule
import dagger.internal.DoubleCheck

class PurchaseVerificationJson {

    /**
     * Nothing is resolved until serialize or deserialize first calls get().
     */
    private val jsonParser = DoubleCheck.lazy(BillingCoreModule.instance.jsonCodecProvider)

    fun serialize(purchaseVerificationData: PurchaseVerificationDataImpl?): String? {
        return if (purchaseVerificationData != null) {
            jsonParser.get().toJson(
                PurchaseVerificationDataImpl::class.java,
                purchaseVerificationData
            )
        } else {
            null
        }
    }

    fun deserialize(purchaseVerificationData: String?): PurchaseVerificationDataImpl? {
        return if (purchaseVerificationData != null) {
            // Malformed or mismatched JSON is not caught here; whatever the codec raises reaches
            // the caller.
            jsonParser.get().fromJson(
                PurchaseVerificationDataImpl::class.java,
                purchaseVerificationData
            )
        } else {
            null
        }
    }

    companion object {

        /**
         * Simple exception check on received ordinal value.
         *
         * @param value Ordinal value of [ProcessorState]
         * @return [ProcessorState]
         */
        fun processorStateFromOrdinal(value: Int) = ProcessorState.values().run {
            // For example, if ProcessorState had three constants, 0 to 2 return a constant while
            // -1 or 3 throw IllegalStateException, rather than values() throwing
            // ArrayIndexOutOfBoundsException.
            if (value < 0 || value >= size) {
                throw IllegalStateException("Invalid ordinal value: '$value'")
            } else {
                get(value)
            }
        }

        /**
         * Simple exception check on received ordinal value.
         *
         * @param value Ordinal value of [VerificationState].
         * @return [VerificationState].
         */
        fun verificationStateFromOrdinal(value: Int) = VerificationState.values().run {
            // Same bounds check as for ProcessorState, with only the message wording changed.
            if (value < 0 || value >= size) {
                throw IllegalStateException("Unknown ordinal value: '$value'")
            } else {
                get(value)
            }
        }
    }

}

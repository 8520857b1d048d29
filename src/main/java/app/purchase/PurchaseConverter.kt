/*
 * Converts PurchaseState and VerificationState to and from their ordinal Int values. It also
 * converts PurchaseVerificationDataImpl to and from JSON text, passing null through unchanged.
 * JSON work goes through a JsonParser obtained from the billing component.
 */
package app.purchase

import app.billing5.BillingComponent
import app.billing5.BillingComponentImpl
import com.ixtenix.felis.billing.core.domain.PurchaseVerificationDataImpl
import dagger.Lazy
import iv.b_2
import provider.tracker.JsonParser

class PurchaseConverter {

    /**
     * The provider is read when the converter is constructed, and the cast fails if the component
     * is not a BillingComponentImpl; the parser is fetched with get() on each JSON call.
     */
    private val jsonParser: Lazy<JsonParser> =
        b_2.a((BillingComponent.Companion.get() as BillingComponentImpl).jsonParserProvider)

    fun intToProcessorState(ordinal: Int): PurchaseState {
        val values = PurchaseState.values()
        // Stored ordinals stay valid only while the enum constants keep their order; out-of-range
        // values such as -1 or 5 throw.
        return if (ordinal >= 0 && ordinal < values.size) {
            values[ordinal]
        } else {
            throw IllegalStateException("Invalid ordinal value: '$ordinal'")
        }
    }

    fun intToVerificationState(ordinal: Int): VerificationState {
        val values = VerificationState.values()
        return if (ordinal >= 0 && ordinal < values.size) {
            values[ordinal]
        } else {
            throw IllegalStateException("Unknown ordinal value: '$ordinal'")
        }
    }

    /**
     * Inverse of intToProcessorState: BuyCompleted gives 2, which maps back to BuyCompleted.
     */
    fun processorStateToInt(processorState: PurchaseState): Int {
        return processorState.ordinal
    }

    fun verificationStateToInt(verificationState: VerificationState): Int {
        return verificationState.ordinal
    }

    fun fromJson(json: String?): PurchaseVerificationDataImpl? {
        return json?.let {
            jsonParser.get().fromJson(PurchaseVerificationDataImpl::class.java, json)
        }
    }

    fun toJson(purchaseVerificationData: PurchaseVerificationDataImpl?): String? {
        return purchaseVerificationData?.let {
            jsonParser.get().toJson(PurchaseVerificationDataImpl::class.java, purchaseVerificationData)
        }
    }
}

package app.compliance3

import com.ixtenix.compliance.core.checker.evaluator.Evaluator
import com.ixtenix.compliance.core.data.internal.persistence.model.EvaluatorInfo

/**
 * An [Evaluator] that returns true if [bitIndex] bit in a [maskBitString] is 1.
 */
internal class MaskBitEvaluator(
        private val maskBitString: String,
        private val bitIndex: Int,
) : Evaluator {

    override fun evaluate(evaluatorInfo: EvaluatorInfo): Boolean {
        // An index past the end of the string counts as an unset bit, so a short mask returns
        // false instead of throwing.
        if (maskBitString.length <= bitIndex) {
            return false
        }
        return maskBitString[bitIndex] == '1'
    }
}

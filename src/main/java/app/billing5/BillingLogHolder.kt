/*
 * Holds one shared Logger2, obtained from NameInterner under the name "Billing".
 */
package app.billing5

import app.logging.Logger2
import ui.NameInterner

object BillingLogHolder {
    val log: Logger2 = NameInterner.intern("Billing")
}

package billing.purchase

import org.slf4j.Marker
import org.slf4j.MarkerFactory

object BillingLogs {

    /**
     * SLF4J marker named "Billing", used to tag billing log lines.
     */
    val marker: Marker = MarkerFactory.getMarker("Billing")
}

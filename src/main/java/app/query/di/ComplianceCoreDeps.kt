package app.query.di

/**
 * The compliance module's own switches, as its state update reads them through coreDeps(): nothing
 * in this version turns updates off.
 */
class ComplianceSwitches {
    fun isUpdateEnabled(): Boolean = true
}

class ComplianceCoreDeps {
    val compliance = ComplianceSwitches()
}

private val complianceCoreDeps = ComplianceCoreDeps()

fun coreDeps(): ComplianceCoreDeps = complianceCoreDeps

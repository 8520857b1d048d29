package app.query.di

/**
 * The compliance module's own switches, as its state update reads them through coreDeps():
 * updates run while [ComplianceSwitches.updateEnabled] holds (the default).
 */
class ComplianceSwitches {
    @Volatile
    var updateEnabled = true

    fun isUpdateEnabled(): Boolean = updateEnabled
}

class ComplianceCoreDeps {
    val compliance = ComplianceSwitches()
}

private val complianceCoreDeps = ComplianceCoreDeps()

fun coreDeps(): ComplianceCoreDeps = complianceCoreDeps

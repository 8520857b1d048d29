/*
 * Presents the user's profile, the compliance store and the checker provider through the
 * ConsentData and CompliancePreferences interfaces. The regulation comes from the store's module
 * config, and age and gender come from the profile. Each age-limit or subject-data query asks the
 * provider for a checker. Subject data pairs a birth year estimated from the age with the gender,
 * and the checker's result decides whether it is returned.
 */
package app.compliance5

import evaluator.ComplianceEvaluatorBase
import app.compliance.UserProfile
import app.compliance.data.ComplianceResult
import app.compliance4.ComplianceCheckerProvider
import app.data.ComplianceStore
import app.init.LoggerHolder
import com.ixtenix.compliance.api.data.CompliancePreferences
import com.ixtenix.compliance.api.data.ConsentData
import com.ixtenix.compliance.api.data.SubjectData
import com.ixtenix.compliance.core.data.internal.persistence.model.ComplianceChecks
import org.slf4j.MarkerFactory
import java.util.Calendar

class ComplianceSubjectProvider(
    private val internalSubjectPreferenceData: UserProfile,
    private val dataController: ComplianceStore,
    private val checkerFactory: ComplianceCheckerProvider
) : ConsentData, CompliancePreferences {

    /** Whether the compliance server has named the user's regulation yet. */
    override fun isAvailable(): Boolean = dataController.getModuleConfig().regulations != null

    /**
     * Falls back to the literal "DEFAULT" while the store has no regulation.
     */
    override fun getSource(): String = dataController.getModuleConfig().regulations?.name ?: "DEFAULT"

    /** The user's age as the age gate took it; null while no age is known. */
    override fun getAgeGateData(): String? = internalSubjectPreferenceData.getAge()?.toString()

    override val appAgeLimitPassed: Boolean?
        get() {
            LoggerHolder.getLogger().debug(MarkerFactory.getMarker("Compliance"), "isAgeLimitPassed()")
            val checker = checkerFactory.getChecker()
            // Needs the provider's checker to be a ComplianceEvaluatorBase; any other type makes
            // this cast throw ClassCastException.
            return (checker as ComplianceEvaluatorBase).evaluate(ComplianceChecks.AGE_LIMIT_PASSED)
        }

    override fun getSubjectData(requester: SubjectData.ConsentType): SubjectData? {
        val checker = checkerFactory.getChecker()
        // A vendor request checks data sharing for that vendor id, and a request without a vendor
        // checks user profiling with a null argument.
        val result: ComplianceResult = when (requester) {
            is SubjectData.ConsentType.VendorConsent -> checker.checkDataSharing(requester.vendorId)
            is SubjectData.ConsentType.NoVendor -> checker.checkUserProfiling(null)
        }
        // Current year minus age, so age 30 gives the current year minus 30, which can be one year
        // off because the birthday is not known; a null age gives a null birth year.
        val birthYear = internalSubjectPreferenceData.getAge()?.let { Calendar.getInstance().get(Calendar.YEAR) - it }
        val subject = SubjectData(birthYear, internalSubjectPreferenceData.gender)
        // Subject data is only handed out when the compliance check allows it
        val subjectData = if (result.isAllowed) subject else null
        LoggerHolder.getLogger().debug(MarkerFactory.getMarker("Compliance"), "getSubjectData()")
        return subjectData
    }
}

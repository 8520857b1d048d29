package app.compliance5

import app.checker.ComplianceEvaluatorBase
import app.compliance.UserProfile
import app.compliance.data.ComplianceResult
import app.compliance4.ComplianceCheckerProvider
import app.data.ComplianceStore
import app.init.LoggerHolder
import com.ixtenix.compliance.api.data.SubjectData
import com.ixtenix.compliance.api.data.SubjectDataApi
import com.ixtenix.compliance.core.data.internal.persistence.model.ComplianceChecks
import org.slf4j.MarkerFactory

class ComplianceSubjectProvider(
    private val internalSubjectPreferenceData: UserProfile,
    private val dataController: ComplianceStore,
    private val checkerFactory: ComplianceCheckerProvider
) : SubjectDataApi {

    /**
     * Falls back to "DEFAULT" when the module config has no regulations.
     */
    override fun getRegulationName(): String = dataController.getModuleConfig().regulations?.name ?: "DEFAULT"

    override fun isAgeLimitPassed(): Boolean? {
        LoggerHolder.getLogger().debug(MarkerFactory.getMarker("Compliance"), "isAgeLimitPassed()")
        val checker = checkerFactory.getChecker()
        // The cast throws if the checker is not a ComplianceEvaluatorBase. A null result is passed
        // on as is.
        return (checker as ComplianceEvaluatorBase).evaluate(ComplianceChecks.AGE_LIMIT_PASSED)
    }

    override fun getSubjectData(requester: SubjectData.ConsentType): SubjectData? {
        val checker = checkerFactory.getChecker()
        // Vendor requests are checked against that vendor id. Requests with no vendor use the
        // general subject check.
        val result: ComplianceResult = when (requester) {
            is SubjectData.ConsentType.VendorConsent -> checker.checkVendorSubjectData(requester.vendorId)
            is SubjectData.ConsentType.NoVendor -> checker.checkSubjectData()
        }
        // Age and gender are read on every call, even when the result then withholds them.
        val subject = SubjectData(internalSubjectPreferenceData.getAge(), internalSubjectPreferenceData.getGender())
        // Subject data is only handed out when the compliance check allows it
        val subjectData = if (result.allowed) subject else null
        LoggerHolder.getLogger().debug(MarkerFactory.getMarker("Compliance"), "getSubjectData()")
        return subjectData
    }
}

/*
 * Implements the Compliance API without any real consent flow. Every check answers from one
 * boolean resource, except the advertising ID check, which passes, and vendor info, which returns
 * a default VendorInfo. Lifecycle calls such as load, initialize and attachActivity do nothing,
 * isReady reports true and isShowing reports false. Registered listeners are told onClosed at once
 * whenever the preference collector or the compliance flow is requested, so callers waiting for
 * the flow to end continue immediately. Subject data comes from a fixed provider that reports not
 * under age, the DEFAULT regulation and no consent string.
 */
package compliance.stub

import android.app.Activity
import android.content.Context
import ads.admob.DependencyFactory
import com.ixtenix.compliance.api.Compliance
import com.ixtenix.compliance.api.ComplianceChecker
import com.ixtenix.compliance.api.data.SubjectData
import com.ixtenix.talkingtomtimerush.R
import cloud.CloudStoreFactory
import ads.privacy.ComplianceResult
import ads.privacy.SubjectContext
import ads.privacy.VendorInfo
import sdk.config.SdkConfig
import sdk.config.StateListener
import com.ixtenix.compliance.api.data.SubjectDataProvider

class ComplianceStub(context: Context) : Compliance {

    /**
     * Read once at construction; true makes every resource-backed check pass, false makes them all
     * fail.
     */
    private val unrestricted =
        context.resources.getBoolean(R.bool.felis_compliance_stub_unrestricted)

    private val dependencyFactory by lazy { DependencyFactory() }

    /**
     * Duplicates are allowed, so a listener added twice gets onClosed twice per flow.
     */
    private val listeners = ArrayList<StateListener>()

    private val complianceChecker: ComplianceChecker = object : ComplianceChecker {
        override fun checkChat(vendorId: String?): ComplianceResult = ComplianceResult(unrestricted)

        override fun checkSocialService(vendorId: String?): ComplianceResult = ComplianceResult(unrestricted)

        override fun checkExternalApps(vendorId: String?): ComplianceResult = ComplianceResult(unrestricted)

        override fun checkAnalytics(vendorId: String): ComplianceResult = ComplianceResult(unrestricted)

        override fun checkExternalContent(): ComplianceResult = ComplianceResult(unrestricted)

        override fun checkInAppPurchases(): ComplianceResult = ComplianceResult(unrestricted)

        override fun checkVideoAds(vendorId: String?): ComplianceResult = ComplianceResult(unrestricted)

        override fun getVendorInfo(vendorId: String): VendorInfo = VendorInfo()

        override fun checkCrashReporting(vendorId: String?): ComplianceResult = ComplianceResult(unrestricted)

        override fun checkDataSharing(sourceVendorId: String): ComplianceResult = ComplianceResult(unrestricted)

        override fun checkAdvertising(vendorId: String?): ComplianceResult = ComplianceResult(unrestricted)

        // Passes regardless of the unrestricted flag.
        override fun checkAdvertisingId(): ComplianceResult = ComplianceResult(true)

        override fun checkRemoteConfig(vendorId: String?): ComplianceResult = ComplianceResult(unrestricted)
    }
    private val dataProvider: SubjectDataProvider = DefaultDataProvider()

    override fun load(arg: Context) {
        // Nothing
    }

    override fun addListener(stateListener: StateListener) {
        listeners += stateListener
    }

    override fun initialize(applicationContext: Context?, sdkConfig: SdkConfig?) {
        // Nothing
    }

    override fun showPreferenceCollector(activity: Activity, preferenceCollectorId: String) {
        listeners.forEach { it.onClosed() }
    }

    override fun setTheme(theme: Int) {
        // Nothing
    }

    override fun setSubjectContext(subjectContext: SubjectContext?) {
        // Nothing
    }

    override fun isReady(): Boolean = true

    override fun startComplianceFlow(activity: Activity, cloudStoreFactory: CloudStoreFactory) {
        // The store from create() is not kept; listeners are notified right after.
        cloudStoreFactory.create()
        listeners.forEach { it.onClosed() }
    }

    override fun isShowing(): Boolean = false

    override fun getComplianceChecker(): ComplianceChecker = complianceChecker

    override fun getSubjectDataProvider(): SubjectDataProvider = dataProvider

    override fun attachActivity(activity: Activity) {
        // Nothing
    }

    override fun removeListener(stateListener: StateListener?) {
        // Removes only the first matching entry; a null argument matches nothing, since
        // addListener accepts only non-null listeners.
        listeners.remove(stateListener)
    }

    override fun clear() {
        // Nothing
    }

    /**
     * getSubjectData ignores the requester and returns null for every one.
     */
    private class DefaultDataProvider : SubjectDataProvider {
        override fun isUnderAge(): Boolean? = false

        override fun getRegulation(): String = "DEFAULT"

        override fun getSubjectData(requester: SubjectData.Requester): SubjectData? = null

        override fun getConsentString(): String? = null
    }
}

/*
 * Sets the visibility of two IAB shared-preference groups from the age check, the compliance mode
 * and the system limit-ad-tracking flag. update launches a coroutine on Dispatchers.Default under
 * this class's single Job and reads the tracking flag there. It then switches to the main thread,
 * asks the provider for the current checker and writes both visibilities. On every path the US
 * privacy string group is set to PRIVATE. TCF data becomes PUBLIC only when the age limit is
 * allowed, the mode is UNPROTECTED, tracking is not limited and the checker is a
 * TcfComplianceChecker.
 */
package compliance.state

import com.ixtenix.compliance.api.ComplianceChecker
import com.ixtenix.compliance.core.analytics.ComplianceMode
import com.ixtenix.compliance.core.data.internal.sharedpreferences.GroupVisibility
import com.ixtenix.compliance.core.data.internal.sharedpreferences.SharedPreferenceGroup
import com.ixtenix.compliance.core.data.internal.sharedpreferences.SharedPreferencesDataProvider

import app.ads.EnvironmentInfo
import app.compliance4.ComplianceCheckerProvider
import app.init.LoggerHolder

import compliance.vendor.TcfComplianceChecker
import compliance.vendor.UsPrivacyComplianceChecker

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.slf4j.MarkerFactory

internal class IabDataVisibilityUpdater(
    private val environmentInfo: EnvironmentInfo,
    private val checkerFactory: ComplianceCheckerProvider,
    private val sharedPreferencesDataProvider: SharedPreferencesDataProvider
) : CoroutineScope {
    /**
     * Every coroutine started by update is a child of this one Job.
     */
    private val job = Job()
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Default + job

    private fun resetUsPrivacy() {
        LoggerHolder.logger().debug(MarkerFactory.getMarker("Compliance"), "Setting IabDataVisibilityState iabUsPrivacyString visibility to: ${GroupVisibility.PRIVATE}")
        sharedPreferencesDataProvider.setGroupVisibility(SharedPreferenceGroup.IAB_US_PRIVACY_STRING, GroupVisibility.PRIVATE)
    }

    private fun setTcfVisibility(groupVisibility: GroupVisibility) {
        LoggerHolder.logger().debug(MarkerFactory.getMarker("Compliance"), "Setting IabDataVisibilityState tcfData visibility to: ${groupVisibility.name}")
        sharedPreferencesDataProvider.setGroupVisibility(SharedPreferenceGroup.IAB_TCF, groupVisibility)
    }

    private suspend fun isSystemOptOut(): Boolean {
        // A null config counts as not opted out, so missing environment data does not by itself
        // force private visibility.
        return environmentInfo.fetchConfig()?.isLimitAdTrackingEnabled ?: false
    }

    /**
     * All three branches reset the US privacy group. The only difference between them is TCF
     * visibility, which is PUBLIC for a TCF checker alone.
     */
    private fun migrateBasedOnChecker(complianceChecker: ComplianceChecker) {
        LoggerHolder.logger().debug(MarkerFactory.getMarker("Compliance"), "Data migration for ${complianceChecker::class.simpleName} checker is required.")
        if (complianceChecker is TcfComplianceChecker) {
            setTcfVisibility(GroupVisibility.PUBLIC)
            resetUsPrivacy()
        } else if (complianceChecker is UsPrivacyComplianceChecker) {
            setTcfVisibility(GroupVisibility.PRIVATE)
            resetUsPrivacy()
        } else {
            setTcfVisibility(GroupVisibility.PRIVATE)
            resetUsPrivacy()
        }
    }

    /**
    Sets the visibility of IAB data to private unless the age limit is passed,
    the compliance mode is unprotected and ad tracking is not limited in the system settings.

    Otherwise, the IAB data visibility is set according to the active compliance checker.
     */
    fun update() {
        LoggerHolder.logger().debug(MarkerFactory.getMarker("Compliance"), "Iab data visibility update is started.")
        launch {
            // The config fetch suspends on the default dispatcher. Only the checker lookup and the
            // preference writes move to the main thread.
            val isSystemOptIn = !isSystemOptOut()
            withContext(Dispatchers.Main) {
                val complianceChecker = checkerFactory.getChecker()
                // The conditions short-circuit in order, so the mode is read only after the age
                // check passes.
                if (complianceChecker.checkAgeLimit().isAllowed &&
                    sharedPreferencesDataProvider.complianceMode == ComplianceMode.UNPROTECTED &&
                    isSystemOptIn) {
                    migrateBasedOnChecker(complianceChecker)
                } else {
                    setTcfVisibility(GroupVisibility.PRIVATE)
                    resetUsPrivacy()
                }
            }
        }
    }
}

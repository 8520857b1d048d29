package zenvario

import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.flow.StateFlow
import loader.AdapterLoader

/**
 * The play-time (anti-addiction) service, a ServiceLoader plug-in loaded with Unit; FelisZenvaRio
 * forwards to the implementation found at run time.
 */
interface ZenvaRio : AdapterLoader<Unit> {
    suspend fun isItemPriceExceedingLimit(price: Double): Boolean

    suspend fun hasReachedMonthlyLimit(price: Double): Boolean

    suspend fun isAdultAgeGroup(): Boolean

    fun showMessage(fragmentActivity: FragmentActivity, type: Int)

    /** The user's group and player id, null when the service has none. */
    suspend fun getUserData(): ZenvaRioUserData?

    suspend fun showAgeGate(activity: FragmentActivity)

    suspend fun showLimitWarning(activity: FragmentActivity)

    /**
     * Shows why a purchase of iapId is held back: restrictionReason is true when the item's price
     * is over the single-purchase limit, false when the monthly spend limit is reached.
     */
    suspend fun showRestriction(activity: FragmentActivity, restrictionReason: Boolean, iapId: String)

    fun showPrivacyDialog(fragmentActivity: FragmentActivity)

    fun reportPurchase(fragmentActivity: FragmentActivity, isSuccess: Boolean, iapId: String)

    fun observeStatusChanges(): StateFlow<ViewModelListener>?

    fun observeAdultStatus(): StateFlow<Boolean>?

    /** A status of the service, as observeStatusChanges streams it. */
    interface ViewModelListener
}

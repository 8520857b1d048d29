/*
 * Exposes ZenvaRio as a singleton that forwards each call except load to an implementation that
 * ServiceInitializer.SERVICE_LOADER looks up lazily on first use. When no implementation is found,
 * the boolean checks answer false, the getters and observers answer null, and the show and report
 * calls do nothing. The object's own load ignores its argument.
 */
package zenvario

import androidx.fragment.app.FragmentActivity
import kotlinx.coroutines.flow.StateFlow

object FelisZenvaRio : ZenvaRio {

    /**
     * Kotlin's default lazy is synchronized, so the lookup runs once even with concurrent first
     * callers; if it throws, for example on finding two implementations, the next access tries
     * again.
     */
    private val delegate: Lazy<Any?> = lazy(ServiceInitializer.SERVICE_LOADER)

    /**
     * The first call runs the lookup; the cast holds because index 0 yields a ZenvaRio or null.
     */
    fun getDelegate(): ZenvaRio? = delegate.value as ZenvaRio?

    override fun load(arg: Unit) {
    }

    override suspend fun isItemPriceExceedingLimit(price: Double): Boolean {
        return getDelegate()?.isItemPriceExceedingLimit(price) ?: false
    }

    override suspend fun hasReachedMonthlyLimit(price: Double): Boolean {
        return getDelegate()?.hasReachedMonthlyLimit(price) ?: false
    }

    override suspend fun isAdultAgeGroup(): Boolean {
        return getDelegate()?.isAdultAgeGroup() ?: false
    }

    override fun showMessage(fragmentActivity: FragmentActivity, type: Int) {
        getDelegate()?.showMessage(fragmentActivity, type)
    }

    override suspend fun getUserData(): ZenvaRioUserData? {
        return getDelegate()?.getUserData()
    }

    override suspend fun showAgeGate(activity: FragmentActivity) {
        getDelegate()?.showAgeGate(activity)
    }

    override suspend fun showLimitWarning(activity: FragmentActivity) {
        getDelegate()?.showLimitWarning(activity)
    }

    override suspend fun showRestriction(activity: FragmentActivity, restrictionReason: Boolean, iapId: String) {
        getDelegate()?.showRestriction(activity, restrictionReason, iapId)
    }

    override fun showPrivacyDialog(fragmentActivity: FragmentActivity) {
        getDelegate()?.showPrivacyDialog(fragmentActivity)
    }

    override fun reportPurchase(
        fragmentActivity: FragmentActivity,
        isSuccess: Boolean,
        iapId: String,
    ) {
        getDelegate()?.reportPurchase(fragmentActivity, isSuccess, iapId)
    }

    override fun observeStatusChanges(): StateFlow<ZenvaRio.ViewModelListener>? {
        return getDelegate()?.observeStatusChanges()
    }

    override fun observeAdultStatus(): StateFlow<Boolean>? {
        return getDelegate()?.observeAdultStatus()
    }
}

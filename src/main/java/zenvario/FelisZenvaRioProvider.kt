/*
 * Implements ZenvaRioProvider as a singleton that looks up the first ZenvaRioProvider registered
 * with ServiceLoader. Apart from load, each method passes its arguments to that implementation
 * unchanged.
 */
package zenvario

import androidx.fragment.app.FragmentActivity
import com.ixtenix.felis.MainActivity
import java.util.ServiceLoader
import r40.x1_2

/**
 * Forwards every call to the anti-addiction implementation resolved on first use; when none is
 * available, calls do nothing and queries return `false` or `null`.
 */
object FelisZenvaRioProvider : ZenvaRioProvider {
    /**
     * lazy is synchronized by default, so the lookup runs at most once even with concurrent
     * callers. A null result is cached too, so a provider that becomes available later is never
     * picked up. With several registrations, only the first in iteration order is used.
     */
    private val delegate: ZenvaRioProvider? by lazy {
        ServiceLoader.load(ZenvaRioProvider::class.java).firstOrNull()
    }

    override suspend fun showAgeGate(activity: FragmentActivity?) {
        delegate?.showAgeGate(activity)
    }

    override suspend fun isItemPriceExceedingLimit(amount: Double): Boolean =
        delegate?.isItemPriceExceedingLimit(amount) ?: false

    override suspend fun isAdultAgeGroup(): Boolean = delegate?.isAdultAgeGroup() ?: false

    override fun onActivityAttached(fragmentActivity: FragmentActivity) {
        delegate?.onActivityAttached(fragmentActivity)
    }

    override fun onPurchaseResult(
        activity: FragmentActivity?,
        success: Boolean,
        iapId: String,
    ) {
        delegate?.onPurchaseResult(activity, success, iapId)
    }

    override fun observeLimitStatus(): x1_2<Boolean>? = delegate?.observeLimitStatus()

    override fun observeLimitEvents(): x1_2<ZenvaRioProvider.LimitEvent>? =
        delegate?.observeLimitEvents()

    override suspend fun showPurchaseGate(activity: FragmentActivity?) {
        delegate?.showPurchaseGate(activity)
    }

    /**
     * With no delegate, the monthly limit never counts as reached.
     */
    override suspend fun hasReachedMonthlyLimit(amount: Double): Boolean =
        delegate?.hasReachedMonthlyLimit(amount) ?: false

    override fun onActivityResultCode(mainActivity: MainActivity?, code: Int) {
        delegate?.onActivityResultCode(mainActivity, code)
    }

    override suspend fun showLimitDialog(activity: FragmentActivity?) {
        delegate?.showLimitDialog(activity)
    }

    /**
     * Ignores its argument and never reads delegate, so calling it neither starts the lookup nor
     * forwards anything.
     */
    override fun load(arg: Unit) {}

    override fun resolveUserData(userData: UserDataRequest?): Any? =
        delegate?.resolveUserData(userData)
}

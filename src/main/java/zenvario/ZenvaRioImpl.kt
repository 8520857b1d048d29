package zenvario

import android.app.AlertDialog
import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import app.AppComponent
import com.ixtenix.felis.core.config.RemoteConfigRepositoryImpl
import com.ixtenix.felis.core.config.domain.ZenvaRioMode
import com.ixtenix.talkingtomtimerush.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.coroutines.resume
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.suspendCancellableCoroutine
import model.RemoteConfig

/**
 * The app's play-time (anti-addiction) plug-in, found by ServiceInitializer through
 * META-INF/services/zenvario.ZenvaRio. Its rules come from the remote config: the user's age group
 * and mode (user.zenvaRio), and the mode's limits (zenvaRio.modes):
 * - a purchase over the mode's lowerLimit is over the item price limit, and one that would take
 *   the month's spending over its upperLimit, or any once the month's spending is at it, reaches
 *   the monthly limit (a limit of 0 or less is none); a purchase counts towards the month once it
 *   is reported successful;
 * - on a day with a rule (days begin at the mode's resetHour), play is paused outside the rule's
 *   intervals and once the app has been in the foreground for the rule's maxMinutes;
 * - the user is adult when the age group's minimum age is [ADULT_AGE] or more.
 * A user without age group or mode has no limits and is not counted as adult.
 */
class ZenvaRioImpl : ZenvaRio {
    private val paused = MutableStateFlow(false)
    private var foregroundSince = 0L
    private var pendingPrice = 0.0

    override fun load(arg: Unit) {
        // Play time is the time the app spends in the foreground.
        Handler(Looper.getMainLooper()).post {
            ProcessLifecycleOwner.get().lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onStart(owner: LifecycleOwner) {
                    foregroundSince = System.currentTimeMillis()
                }

                override fun onStop(owner: LifecycleOwner) {
                    val config = config() ?: return
                    val now = System.currentTimeMillis()
                    val since = foregroundSince
                    foregroundSince = 0L
                    if (since == 0L) return
                    val key = PLAYED + gameDay(now, mode(config)?.resetHour ?: 0)
                    val prefs = prefs() ?: return
                    prefs.edit().putLong(key, prefs.getLong(key, 0L) + (now - since)).apply()
                }
            })
        }
    }

    override suspend fun isItemPriceExceedingLimit(price: Double): Boolean {
        val limit = mode(loadedConfig())?.lowerLimit ?: return false
        return limit > 0 && price > limit
    }

    override suspend fun hasReachedMonthlyLimit(price: Double): Boolean {
        pendingPrice = price
        val limit = mode(loadedConfig())?.upperLimit ?: return false
        val spent = spentThisMonth()
        return limit > 0 && (spent >= limit || spent + price > limit)
    }

    override suspend fun isAdultAgeGroup(): Boolean {
        val config = loadedConfig() ?: return false
        val group = config.adStatus.antiAddictionUser?.ageGroup ?: return false
        val type = config.zenvaRio?.ageGroups?.firstOrNull { it.type == group } ?: return false
        return type.minAge >= ADULT_AGE
    }

    /** The engine changed scene: while play is paused, the user is told so. */
    override fun showMessage(fragmentActivity: FragmentActivity, type: Int) {
        if (observeAdultStatus().value) dialog(fragmentActivity, R.string.zenvario_play_time_over) {}
    }

    override suspend fun getUserData(): ZenvaRioUserData? {
        val config = loadedConfig() ?: return null
        val group = config.adStatus.antiAddictionUser?.ageGroup ?: return null
        return ZenvaRioUserData(config.uid ?: return null, group)
    }

    /** Tells the user what the age group decides, until dismissed. */
    override suspend fun showAgeGate(activity: FragmentActivity) = suspendCancellableCoroutine { continuation ->
        dialog(activity, R.string.zenvario_age_gate) { if (continuation.isActive) continuation.resume(Unit) }
    }

    override suspend fun showLimitWarning(activity: FragmentActivity) {
        dialog(activity, R.string.zenvario_spend_limit) {}
    }

    /** A buy held back, over the item's limit ([restrictionReason]) or the month's: the spending-limit message. */
    override suspend fun showRestriction(activity: FragmentActivity, restrictionReason: Boolean, iapId: String) =
        showLimitWarning(activity)

    override fun showPrivacyDialog(fragmentActivity: FragmentActivity) {
        dialog(fragmentActivity, R.string.zenvario_privacy) {}
    }

    /** A successful purchase adds the price last checked against the monthly limit. */
    override fun reportPurchase(fragmentActivity: FragmentActivity, isSuccess: Boolean, iapId: String) {
        val price = pendingPrice
        pendingPrice = 0.0
        if (!isSuccess || price <= 0.0) return
        val prefs = prefs() ?: return
        val key = SPENT + month(System.currentTimeMillis())
        prefs.edit().putFloat(key, (prefs.getFloat(key, 0f) + price).toFloat()).apply()
    }

    override fun observeStatusChanges(): StateFlow<ZenvaRio.ViewModelListener>? = null

    /** Whether play is paused now (the callers' pause state), as of this call. */
    override fun observeAdultStatus(): StateFlow<Boolean> {
        paused.value = isPaused(config())
        return paused
    }

    private fun isPaused(config: RemoteConfig?): Boolean {
        val mode = mode(config) ?: return false
        val now = System.currentTimeMillis()
        val day = gameDay(now, mode.resetHour)
        val rule = mode.rules.firstOrNull { it.date == day } ?: return false
        if (rule.intervals.isNotEmpty() && rule.intervals.none { now >= it.start && now < it.end }) return true
        val running = if (foregroundSince > 0L) now - foregroundSince else 0L
        val played = (prefs()?.getLong(PLAYED + day, 0L) ?: 0L) + running
        return played >= rule.maxMinutes * 60_000L
    }

    private fun mode(config: RemoteConfig?): ZenvaRioMode? {
        val name = config?.adStatus?.antiAddictionUser?.mode ?: return null
        return config.zenvaRio?.modes?.firstOrNull { it.name == name }
    }

    private fun spentThisMonth(): Double =
        prefs()?.getFloat(SPENT + month(System.currentTimeMillis()), 0f)?.toDouble() ?: 0.0

    // The app graph's one remote-config repository.
    private fun repository() = AppComponent.instance?.remoteConfigRepository?.get() as RemoteConfigRepositoryImpl?

    private fun config(): RemoteConfig? = repository()?.cachedConfig

    private suspend fun loadedConfig(): RemoteConfig? = repository()?.getConfig()

    private fun prefs(): SharedPreferences? =
        AppComponent.instance?.context?.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    private fun dialog(activity: FragmentActivity, message: Int, onDismiss: () -> Unit) {
        activity.runOnUiThread {
            AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener { onDismiss() }
                .show()
        }
    }

    private companion object {
        const val ADULT_AGE = 18
        const val PREFERENCES = "zenvario"
        const val PLAYED = "played_"
        const val SPENT = "spent_"

        // The rules' day ("yyyy-MM-dd", device time zone), which begins at resetHour.
        fun gameDay(now: Long, resetHour: Int): String =
            SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date(now - resetHour * 3_600_000L))

        fun month(now: Long): String = SimpleDateFormat("yyyy-MM", Locale.US).format(Date(now))
    }
}

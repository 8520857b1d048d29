package selection

import android.app.Activity
import app.adapter.AdUnitsLifecycleListener
import com.ixtenix.inventory.api.core.AdUnits

/**
 * loadAd and startSelectionAfterDelay suspend and need a coroutine. bindActivity and release are plain calls.
 */
interface AdLoadingHook {

	/**
	 * Отвечает за ожидание получения рекламы.
	 * @param activity - [Activity], для которой запрашивается реклама
	 * @param componentListener - [AdUnitsLifecycleListener] для взаимодействия с рекламным компонентом
	 */
	suspend fun loadAd(
		activity: Activity?,
		componentListener: AdUnitsLifecycleListener?
	)

	/**
	 * Передаёт текущую [Activity]
	 */
	fun bindActivity(activity: Activity?)

	/**
	 * Вызывается при очистке ресурсов
	 */
	fun release()

	/**
	 * Starts [loadAd] after the delay the config sets for the ad unit (the listener hears the unit
	 * closed when there is none).
	 */
	suspend fun startSelectionAfterDelay(
		adUnits: AdUnits?,
		activity: Activity?,
		listener: AdUnitsLifecycleListener?
	)
}

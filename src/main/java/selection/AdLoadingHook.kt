package selection

import android.app.Activity
import app.adapter.AdUnitsLifecycleListener

/**
 * loadAd suspends and needs a coroutine. setActivity and clear are plain calls.
 */
interface AdLoadingHook {

	/**
	 * Отвечает за ожидание получения рекламы.
	 * @param activity - [Activity], для которой запрашивается реклама
	 * @param componentListener - [AdUnitsLifecycleListener] для взаимодействия с рекламным компонентом
	 */
	suspend fun loadAd(
		activity: Activity,
		componentListener: AdUnitsLifecycleListener
	)

	/**
	 * Передаёт текущую [Activity]
	 */
	fun setActivity(activity: Activity)

	/**
	 * Вызывается при очистке ресурсов
	 */
	fun clear()
}

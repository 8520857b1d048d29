/*
 * Subscribes the stored getter, first-notify flag and live data to the config once a status update
 * reports Loaded; null or other statuses do nothing.
 */
package app.remoteconfig

import net.valnelor.ConfigStatus
import o1.MutableLiveData
import ow.FirstNotifyFlag

class RefreshObserver(
    private val configImpl: ConfigImpl,
    private val getter: Function2<*, *, *>,
    private val firstNotify: FirstNotifyFlag,
    private val liveData: MutableLiveData<Any?>
) :
    Function1<ConfigStatus?, Unit> {
    override fun invoke(configStatus: ConfigStatus?) {
        if (configStatus is ConfigStatus.Loaded) {
            configImpl.subscribeTo(getter, firstNotify, liveData)
        }
    }
}

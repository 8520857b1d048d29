package configbus

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import configmodel.RefreshReason.PartnerRefresh

/**
 * The app's config channel: what a part of the app publishes for the config to act on. Only partner
 * refreshes travel on it (the engine's notifications binding publishes one on the first resume after
 * a push and observes [partnerRefreshes]).
 */
class ConfigChannel {
    private val refreshes = MutableLiveData<PartnerRefresh>()

    val partnerRefreshes: LiveData<PartnerRefresh> get() = refreshes

    /** Observers hear [item] on the main thread. */
    fun publish(item: PartnerRefresh) = refreshes.postValue(item)
}

private val channel = ConfigChannel()

/** The process's one config channel. */
fun getConfig(): ConfigChannel = channel

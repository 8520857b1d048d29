package app.injection

import com.ixtenix.felis.core.networking.util.BooleanAdapter
import com.squareup.moshi.Moshi
import provider.tracker.TrackerEvent
import provider.tracker.TrackerEventAdapter

class JsonParserProvider : dagger.internal.Factory<Moshi> {

    object SingletonHolder {
        @JvmField
        val instance: JsonParserProvider = JsonParserProvider()
    }

    /**
     * Registers TrackerEventAdapter for TrackerEvent, then BooleanAdapter; a new Moshi is built on
     * each call.
     */
    override fun get(): Moshi {
        return Moshi.Builder()
            .add(
                TrackerEvent::class.java,
                TrackerEventAdapter()
            )
            .add(BooleanAdapter())
            .build()
    }

}

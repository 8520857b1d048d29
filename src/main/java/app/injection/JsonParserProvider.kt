package app.injection

import com.ixtenix.felis.core.networking.util.BooleanAdapter
import provider.tracker.TrackerEvent
import provider.tracker.TrackerEventAdapter

class JsonParserProvider : dagger.internal.Factory<st.g0_2> {

    object SingletonHolder {
        @JvmField
        val instance: JsonParserProvider = JsonParserProvider()
    }

    /**
     * Registers TrackerEventAdapter for TrackerEvent, then BooleanAdapter; a new st.g0_2 is built
     * on each call.
     */
    override fun get(): st.g0_2 {
        return st.g0_2.a_2()
            .b(
                st.f0_2(
                    TrackerEvent::class.java,
                    TrackerEventAdapter()
                )
            )
            .a(BooleanAdapter())
            .let { st.g0_2(it) }
    }

}

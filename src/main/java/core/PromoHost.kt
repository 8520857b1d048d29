package core

import reporting.Reporter

/** The promo host's callback types, implemented by the merged callback groups. */
interface PromoHost {
    fun interface Listener {
        fun onEvent(o: Any?, reporter: Reporter?)
    }

    fun interface Callback {
        fun invoke(o: Any?)
    }
}

package di

import mx.c_2

class AppInstanceProvider : c_2 {

    object Holder {

        /**
         * A single provider shared by all callers, created when Holder is first accessed.
         */
        val instance = AppInstanceProvider()
    }

    override fun get(): Any {
        // Returns the same shared scope on every call, not a new one.
        return Instances.instance.scope
    }
}

package provider

import com.ixtenix.compliance.core.data.internal.persistence.model.DynamicJsonAdapter
import app.ixbenia.Factory
import json.Moshi

// Dagger factory that builds the Moshi instance
class MoshiProvider : Factory<Moshi> {

    // Builds Moshi with the dynamic JSON adapter registered
    override fun get(): Moshi {
        val moshiBuilder = Moshi.Builder()
        // Added before the instance is built, so every parse through it can use this adapter.
        moshiBuilder.add(DynamicJsonAdapter)
        val moshi = Moshi(moshiBuilder)

        return moshi
    }

    // Holds the shared factory instance
    object InstanceHolder {
        /**
         * One shared factory; each get() still builds a new Moshi instance.
         */
        @JvmField
        val factory = MoshiProvider()
    }
}

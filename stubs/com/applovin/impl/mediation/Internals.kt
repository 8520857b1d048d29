// Stand-in for internal classes of the AppLovin MAX SDK that the app's merged lambda classes call (the SDK is
// not served by a registry). Their bodies are not in the tree: each call does nothing.
package com.applovin.impl.mediation

import com.applovin.impl.g4_2
import com.applovin.mediation.MaxAd
import com.applovin.mediation.adapter.MaxAdapter
import android.app.Activity
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters

class MediationServiceImpl {
    class b_2 {
        companion object {
            @JvmStatic
            fun a(target: b_2, ad: MaxAd) = Unit
        }
    }
}

class e_2 {
    companion object {
        @JvmStatic
        fun b(target: g4_2, status: MaxAdapter.InitializationStatus?, message: String?) = Unit
    }
}

class g_2 {
    companion object {
        @JvmStatic
        fun e(target: g_2, parameters: MaxAdapterResponseParameters, activity: Activity) = Unit

        @JvmStatic
        fun l(target: g_2, parameters: MaxAdapterResponseParameters, activity: Activity) = Unit
    }
}

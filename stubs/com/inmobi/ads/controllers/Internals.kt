// Stand-in for internal classes of the InMobi SDK's ad controllers that the app's merged lambda
// classes call (the SDK is not served by a registry). Their bodies are not in the tree: each call
// does nothing.
package com.inmobi.ads.controllers

import com.inmobi.ads.AdMetaInfo
import org.json.JSONObject

class a_2 {
    companion object {
        @JvmStatic
        fun a(target: a_2, assets: JSONObject) = Unit

        @JvmStatic
        fun a(target: a_2, onSuccess: () -> Unit, onFailure: (Any?) -> Unit) = Unit
    }
}

class e_2 { companion object { @JvmStatic fun m(target: e_2, info: AdMetaInfo) = Unit } }

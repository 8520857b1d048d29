// Stand-in for internal classes of the ironSource SDK that the app's merged lambda classes call (the SDK is
// not served by a registry). Their bodies are not in the tree: each call does nothing.
package com.ironsource.mediationsdk.p_2

import com.ironsource.a0_2
import com.ironsource.g0_2
import com.ironsource.z_2

/** A listener the app's callback class implements: maps an ad's data and info to its result. */
interface c_2 {
    fun a(adData: a0_2, adInfo: g0_2): z_2
}

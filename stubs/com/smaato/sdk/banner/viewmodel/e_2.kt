// Stand-in for internal classes of the Smaato banner SDK that the app's merged lambda classes call or
// implement (the SDK is not served by a registry). Their bodies are not in the tree: each call does nothing.
package com.smaato.sdk.banner.viewmodel

import com.smaato.sdk.core.util.fi.Consumer

class e_2(private val target: Any?, private val kind: Int) : Consumer<Any?> {
    override fun accept(value: Any?) = Unit
}

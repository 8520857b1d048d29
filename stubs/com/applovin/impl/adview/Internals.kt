// Stand-in for internal classes of the AppLovin SDK's ad views that the app's merged lambda classes
// call (the SDK is not served by a registry). Their bodies are not in the tree: each call does
// nothing.
package com.applovin.impl.adview

class a_2 { companion object { @JvmStatic fun o(target: a_2) = Unit } }

/** The SDK's outlined string concatenation: the two parts joined. */
class a0_2 { companion object { @JvmStatic fun b(first: String?, second: String?): String = first + second } }

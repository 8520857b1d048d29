// Stand-in for internal classes of the Smaato SDK that the app's merged lambda classes call or
// implement (the SDK is not served by a registry). Their bodies are not in the tree: each call does nothing.
package com.smaato.sdk.core.errorreport

import com.smaato.sdk.core.remoteconfig.publisher.Param

class Report { companion object { @JvmStatic fun a(param: Param?): Any? = null } }

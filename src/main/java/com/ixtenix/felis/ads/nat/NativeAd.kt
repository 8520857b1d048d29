/*
 * Declares a load-and-show contract whose show takes a (String, Boolean) callback, two (String) ->
 * Any? functions and an untyped HashMap instead of a view container.
 */
package com.ixtenix.felis.ads.nat

import java.util.HashMap

interface NativeAd {

    fun load(
        onLoadSuccess: () -> Unit = {},
        onLoadFailure: () -> Unit = {}
    )

    fun show(
        callback: (String, Boolean) -> Unit,
        dispatch: (String) -> Any?,
        switchFunction: (String) -> Any?,
        params: HashMap<*, *>
    )
}

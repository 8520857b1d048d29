package com.ixtenix.felis.ads.nat

import ads.admob.SwitchFunction
import app.callbacks3.IxbeNiaResetCallback
import app.display.DispatchFunction
import java.util.HashMap

interface NativeAd {

    fun load(
        onLoadSuccess: () -> Unit = {},
        onLoadFailure: () -> Unit = {}
    )

    /**
     * Unlike load, show takes no outcome lambdas, only the callback, dispatch and switch objects
     * and the params map.
     */
    fun show(
        callback: IxbeNiaResetCallback,
        dispatch: DispatchFunction,
        switchFunction: SwitchFunction,
        params: HashMap<*, *>
    )
}

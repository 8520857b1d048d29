package com.ixtenix.felis.ads.ixbevan

import android.view.ViewGroup

interface IxbeVan {

    /**
     * Both callbacks default to no-ops, so callers may pass either, both or neither.
     */
    fun load(
        onLoadSuccess: () -> Unit = {},
        onLoadFailure: () -> Unit = {}
    )

    fun show(
        container: ViewGroup,
        onShowSuccess: () -> Unit = {},
        onShowFailure: () -> Unit = {},
    )

    fun hide()
}

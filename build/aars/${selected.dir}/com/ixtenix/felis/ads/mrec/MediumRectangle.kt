package com.ixtenix.felis.ads.mrec

import android.view.ViewGroup

interface MediumRectangle {

    fun load(
        onLoadSuccess: () -> Unit = {},
        onLoadFailure: () -> Unit = {}
    )

    /**
     * Unlike load, show reports only completion; there is no separate failure callback.
     */
    fun show(
        container: ViewGroup,
        onShowComplete: () -> Unit = {}
    )

    fun close()
}

package com.ixtenix.felis.core.info.systemfeature

import android.content.Context
import android.content.Intent
import app.loading.Loader

interface SystemFeature : Loader<Context> {

    val id: String

    val isSupported: Boolean

    /**
     * No-op by default, so implementers override it only when they need activity results.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}
}

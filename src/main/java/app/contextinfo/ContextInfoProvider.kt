/*
 * Implements CutoutHost by passing the context stored by load to NotificationHelper. load must run
 * first, since reading the lateinit context earlier throws.
 */
package app.contextinfo

import android.content.Context
import app.cutout.CutoutHost
import callbacks.NotificationHelper

class ContextInfoProvider : CutoutHost {
    private lateinit var context: Context

    override fun load(arg: Context) {
        this.context = arg
    }

    override fun getCutoutName(): String? {
        return NotificationHelper.getFbToken(this.context)
    }

    override fun hasCutout(): Boolean {
        return NotificationHelper.isPushEnabled(this.context)
    }

}

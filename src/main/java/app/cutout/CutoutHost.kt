/*
 * Contract reporting whether a display cutout exists and its name.
 */
package app.cutout

import android.content.Context
import loader.AdapterLoader

interface CutoutHost :AdapterLoader<Context> {
    fun hasCutout(): Boolean
    fun getCutoutName(): String?
}

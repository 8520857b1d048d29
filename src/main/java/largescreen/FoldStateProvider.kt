/*
 * Activity-bound loader that exposes the device fold state as a StateFlow.
 */
package largescreen

import loader.AdapterLoader
import android.app.Activity
import kotlinx.coroutines.flow.StateFlow

interface FoldStateProvider : AdapterLoader<Activity> {
    fun observeFoldStates(): StateFlow<FoldState>
}

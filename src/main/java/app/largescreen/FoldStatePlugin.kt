/*
 * Loads against a FragmentActivity, then exposes its current fold state as a StateFlow.
 */
package app.largescreen

import androidx.fragment.app.FragmentActivity
import app.loading.Loader
import kotlinx.coroutines.flow.StateFlow
import largescreen.FoldState

interface FoldStatePlugin : Loader<FragmentActivity> {
    val foldStates: StateFlow<FoldState>
}

package app.largescreen

import androidx.fragment.app.FragmentActivity
import app.loading.Loader
import r40.x1_2

/**
 * Loaded with the activity; LargeScreenActivityHandler maps each value from foldStates to an
 * orientation.
 */
interface FoldStatePlugin : Loader<FragmentActivity> {
    val foldStates: x1_2<ConsentState>
}

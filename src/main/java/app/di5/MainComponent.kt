package app.di5

import obstructions2.DisplayObstructions
import lornetia.AuthFlow
import com.ixtenix.felis.MainActivity

/**
 * Component responsible for injecting the main activity instance.
 */
interface MainComponent {

    /**
     * Fills the activity's injected fields. Call it before the activity reads any of them.
     */
    fun inject(activity: MainActivity)

    val uiController: DisplayObstructions

    val mainScreen: AuthFlow
}

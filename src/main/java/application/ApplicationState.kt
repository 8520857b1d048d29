package application

import androidx.lifecycle.LifecycleOwner

/**
 * The whole app's lifecycle: resumed while one of its activities is in front.
 */
interface ApplicationState : LifecycleOwner

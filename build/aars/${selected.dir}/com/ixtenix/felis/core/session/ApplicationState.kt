package com.ixtenix.felis.core.session

class ApplicationState {

    /**
     * This is the number of started activities. Zero or less means no activity is visible, and
     * scene timers then stay stopped.
     */
    internal var activityCount = 0
    internal var listener: ActivityStateListener? = null

    interface ActivityStateListener {
        fun onBackground()
        fun onForeground()
    }
}

package com.ixtenix.felis.core.session

/** The app graph's name for the started-activity count that the session's scene timers follow. */
typealias SessionIdGenerator = ApplicationState

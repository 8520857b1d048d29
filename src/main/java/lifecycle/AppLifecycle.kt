package lifecycle

import app.lifecycle.LifecycleProvider
import application.ApplicationState
import lifecycle2.LifecycleRegistry

/** The app's lifecycle: the process's state, and the activity callbacks registered on the application. */
interface AppLifecycle : ApplicationState, LifecycleRegistry, LifecycleProvider

package rh

import androidx.lifecycle.DefaultLifecycleObserver
import engine.Analytics

/**
 * An observer of the app's lifecycle that the start attaches (FelisInitProvider) with the app's
 * analytics. Only that call names it: no file of the tree says what it does as the app comes and
 * goes, so it follows the lifecycle and does nothing more.
 */
class PlayerHolder(private val analytics: Analytics) : DefaultLifecycleObserver

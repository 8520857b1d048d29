package rh

import androidx.lifecycle.Observer
import com.ixtenix.felis.core.config.Config
import configmodel.ConfigState
import engine.Analytics
import kotlinx.coroutines.CoroutineScope

/**
 * An observer of the remote config's state that the start attaches (FelisInitProvider) with the
 * app's analytics, the config and a lazily made coroutine scope. Only that call names it: no file
 * of the tree says what it does on a config state, so it takes each state and does nothing more.
 */
class AdErrorMapper(
    private val analytics: Analytics,
    private val config: Config,
    private val scope: dagger.Lazy<CoroutineScope>,
) : Observer<ConfigState> {
    override fun onChanged(value: ConfigState) {
    }
}

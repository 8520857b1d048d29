package consent

import android.app.Activity
import android.content.Context
import app.loading.Loader

/**
 * The loader takes a Context, but show needs an Activity to present in.
 */
interface ConsentUi : Loader<Context> {
    /**
     * Show the consent UI
     *
     * @param context the activity to show the consent UI in
     * @param pluginCallback the callback of the consent UI
     */
    fun show(
        context: Activity,
        pluginCallback: PluginCallback,
    )
}

/*
 * Groups the obstruction source, activity and dispatcher that one safe-area subscription needs,
 * plus the Job that collects it.
 */
package app.obstructions

import androidx.fragment.app.FragmentActivity
import app.ui.NewsDispatcher
import kotlinx.coroutines.Job
import obstructions2.DisplayObstructions

internal class JavaSafeAreaListener(val obstructions: DisplayObstructions, val activity: FragmentActivity, val listener: NewsDispatcher)
{
    var job: Job? = null
}

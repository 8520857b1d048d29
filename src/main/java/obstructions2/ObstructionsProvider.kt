package obstructions2

import android.app.Activity
import androidx.activity.ComponentActivity
import app.util4.ActivityInstanceCache

private val registry = ActivityInstanceCache<DisplayObstructions>()

fun forActivity(activity: Activity): DisplayObstructions {
    require(activity is ComponentActivity) { "Activity must extends ComponentActivity" }
    // Each activity gets one instance, so repeat calls for it return the cached object.
    return registry.getOrCreate(activity) { DisplayObstructionsImpl(activity) }
}

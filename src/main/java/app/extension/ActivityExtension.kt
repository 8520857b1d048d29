package app.extension

import androidx.fragment.app.FragmentActivity
import app.loading.Loader

/** A plug-in for the game activity, found as a service and loaded with the activity (ActivityExtensionLoader); none is bundled. */
interface ActivityExtension : Loader<FragmentActivity>

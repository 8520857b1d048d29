package app.analytics3

import android.content.Context

/**
 * The Singular attribution tracker as TaskDispatcher case 12 reads it: the app context whose
 * resources say whether Singular data sharing is always allowed. No Singular SDK is bundled, so it
 * holds only that context.
 */
class SingularEventTracker(val context: Context)

package windowmode

/**
 * The activity's multi-window state after a change, as MainActivity gets it from the platform's
 * Activity.onMultiWindowModeChanged (the androidx listener form needs androidx.activity 1.7+,
 * whose androidx.core resources do not link with the build's aapt).
 */
class MultiWindowModeInfo(val isInMultiWindowMode: Boolean)

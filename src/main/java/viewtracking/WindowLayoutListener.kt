package viewtracking

/**
 * The layout listener of a [WindowTracker]'s decor view.
 */
class WindowLayoutListener(val tracker: WindowTracker)

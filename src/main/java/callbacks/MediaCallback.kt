package callbacks

/** Marker type of the merged callback groups (g_2, a_2); it declares no member of its own. */
interface MediaCallback

package component

/** Marks an object the player's components are handed as their activity-side owner (androidx.activity.j0_2). */
interface ComponentMarker

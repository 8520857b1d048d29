package f50

/**
 * The listener an Authentication implementation hands loaded achievements to; no caller of this
 * version passes one.
 */
interface AchievementsListener

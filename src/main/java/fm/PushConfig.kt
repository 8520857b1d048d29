package fm

/**
 * The push settings that PushNotifications.updateSettings applies: whether push is on.
 */
class PushConfig(val isEnabled: Boolean = false)

package configmodel

import config.ReminderScope

/**
 * The remote config's notification settings: which reminders, if any, it turns off.
 */
class NotificationConfig(val disabledReminders: ReminderScope? = null)

package config

/**
 * The reminders a notification config turns off: the local ones, or all of them.
 */
enum class ReminderScope { Local, All }

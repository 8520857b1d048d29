package callbacks

/** Which way NotificationHelper.changeSubscription changes the push subscription. */
enum class RetryDialogCallback {
    SUBSCRIBE,
    UNSUBSCRIBE,
}

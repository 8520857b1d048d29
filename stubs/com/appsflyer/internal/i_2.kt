// Stand-in for the R8-merged lambda class com.appsflyer.internal.i_2, whose body is not in the
// tree: callbacks/PushNotificationRegistrar.initialize queues its instance `g` on the background
// executor after clearing the push state. What it ran can't be told from its caller, so it runs
// nothing.
package com.appsflyer.internal

object i_2 {
    @JvmField
    val g = Runnable {}
}

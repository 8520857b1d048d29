/*
 * Lets code refer to Android's activity lifecycle callbacks interface by a shorter name.
 */
package app.analytics3

typealias LifecycleCallbacks = android.app.Application.ActivityLifecycleCallbacks

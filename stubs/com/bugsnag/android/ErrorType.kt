// Stand-in for the Bugsnag Android SDK's error type (crash and error reporting service): the kind of an error,
// with the name that reports give it.
package com.bugsnag.android

enum class ErrorType(val desc: String) {
    ANDROID("android"),
}

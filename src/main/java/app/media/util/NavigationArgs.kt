/*
 * Gives the app's code the navigation library's NavArgs type under another name.
 */
package app.media.util

typealias NavigationArgs = androidx.navigation.NavArgs

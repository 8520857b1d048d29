package app.media.util

typealias d_2 = androidx.navigation.NavArgs

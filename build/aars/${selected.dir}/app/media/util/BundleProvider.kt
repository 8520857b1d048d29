package app.media.util

import android.os.Bundle

/**
 * This exposes an argument bundle together with a separate entry count.
 */
interface BundleProvider {

    val args: Bundle
    val entryCount: Int
}

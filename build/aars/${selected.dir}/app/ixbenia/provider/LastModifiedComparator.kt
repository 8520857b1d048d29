package app.ixbenia.provider

import java.io.File

/**
 * Comparator that compares File objects by their last modified timestamp
 */
class LastModifiedComparator : Comparator<File> {
    override fun compare(o1: File, o2: File): Int {
        // Sorts oldest first; equal timestamps compare as equal.
        return compareValues(o1.lastModified(), o2.lastModified())
    }
}

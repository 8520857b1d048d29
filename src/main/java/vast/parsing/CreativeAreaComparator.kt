/*
 * Sorts MediaFile2 items by width times height, with the larger area first.
 */
package vast.parsing

import java.util.Comparator
import xml.parse.MediaFile2

/** Orders media files by area, largest first. */
class CreativeAreaComparator<T> : Comparator<T> {
    override fun compare(p1: T, p2: T): Int {
        val second = p2 as MediaFile2
        val e = second.width * second.height

        val first = p1 as MediaFile2
        val f = first.width * first.height

        // The second argument's area comes first here, so the order is reversed: areas 100 and 400
        // give 400 first.
        return compareValues(e, f);

    }
}

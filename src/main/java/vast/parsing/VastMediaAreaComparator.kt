/*
 * Sorts VastMediaConfig items by their parsed width times height, larger first, so a config
 * without a media file counts as area 0.
 */
package vast.parsing

import java.util.Comparator

/** Orders media configs by area, largest first. */
class VastMediaAreaComparator<T> : Comparator<T> {
    override fun compare(p1: T, p2: T): Int {
        val second = p2 as VastMediaConfig
        val e = second.width * second.height

        val first = p1 as VastMediaConfig
        val f = first.width * first.height

        return compareValues(e, f);
    }
}

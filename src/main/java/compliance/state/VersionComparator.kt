package compliance.state

/**
 * Compares dotted version strings ("2.1.14") part by part, as numbers; a missing or non-numeric
 * part counts as 0.
 */
class VersionComparator : Comparator<String> {
    enum class Level(val index: Int) {
        MAJOR(0),
        MINOR(1),
        NONE(-1),
    }

    enum class Comparison {
        LOWER,
        SAME,
        HIGHER,
    }

    override fun compare(first: String, second: String): Int {
        val firstParts = first.split(".")
        val secondParts = second.split(".")
        for (index in 0 until maxOf(firstParts.size, secondParts.size)) {
            val difference = part(firstParts, index).compareTo(part(secondParts, index))
            if (difference != 0) return difference
        }
        return 0
    }

    /** How [newParts] stand against [currentParts] in the one part that [level] names. */
    fun compareLevel(level: Level, newParts: List<String>, currentParts: List<String>): Comparison {
        if (level == Level.NONE) return Comparison.SAME
        val difference = part(newParts, level.index).compareTo(part(currentParts, level.index))
        return when {
            difference > 0 -> Comparison.HIGHER
            difference < 0 -> Comparison.LOWER
            else -> Comparison.SAME
        }
    }

    private fun part(parts: List<String>, index: Int): Int = parts.getOrNull(index)?.trim()?.toIntOrNull() ?: 0
}

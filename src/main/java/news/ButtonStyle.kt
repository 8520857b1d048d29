package news

/**
 * Colour style of a news page's action button; NO_BUTTON shows none (app/torvoro/BitmapLoadTask).
 * A creative that names no style, or one not listed, keeps ROSE_MAGENTA.
 */
enum class ButtonStyle {
    ROSE_MAGENTA, MAGENTA, YELLOW, GOLD, LIME, GRASS, CYAN, AZURE, COBALT, ORANGE, PURPLE, LAVENDER,
    GRAY, BLACK, RED, BURGUNDY, LIGHT_PURPLE, NO_BUTTON;

    companion object {
        @JvmStatic
        fun fromName(name: String?): ButtonStyle = values().firstOrNull { it.name.equals(name, ignoreCase = true) } ?: ROSE_MAGENTA
    }
}

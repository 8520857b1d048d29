package news

/** Colour style of a news page's action button; NO_BUTTON shows none (app/torvoro/BitmapLoadTask). */
enum class ButtonStyle {
    ROSE_MAGENTA, MAGENTA, YELLOW, GOLD, LIME, GRASS, CYAN, AZURE, COBALT, ORANGE, PURPLE, LAVENDER,
    GRAY, BLACK, RED, BURGUNDY, LIGHT_PURPLE, NO_BUTTON
}

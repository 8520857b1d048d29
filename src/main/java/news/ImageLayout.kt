package news

/** Where a news page pins its second image (app/torvoro/TorvoRoView.showImage); TOP_CENTER unless named. */
enum class ImageLayout {
    TOP_CENTER, CENTER_CENTER, BOTTOM_CENTER;

    companion object {
        @JvmStatic
        fun fromName(name: String?): ImageLayout = values().firstOrNull { it.name.equals(name, ignoreCase = true) } ?: TOP_CENTER
    }
}

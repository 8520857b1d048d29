package featured

/**
 * Pairs a media id with the image URL shown for it.
 */
data class Featured(
    val mediaId: String,
    val imageUrl: String
)

package configmodel

/**
 * The remote config's video gallery section: the gallery the engine opens when it names none.
 * This version's config response carries no gallery id, so none is known.
 */
class SessionSettings(val galleryId: String? = null)

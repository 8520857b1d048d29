package androidx.media3.common

/** Marker type of the merged callback group android.support.v4.media.session.g_2; it declares no member of its own. */
interface m_2

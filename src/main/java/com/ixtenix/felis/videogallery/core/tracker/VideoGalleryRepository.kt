package com.ixtenix.felis.videogallery.core.tracker

import android.content.SharedPreferences
import app.net.JsonCodec
import com.ixtenix.felis.videogallery.core.tracker.model.Ads
import com.ixtenix.felis.videogallery.core.tracker.model.Screen
import com.ixtenix.felis.videogallery.core.tracker.model.Session
import com.ixtenix.felis.videogallery.core.tracker.model.Video

/**
 * The tracker's persisted state: the session sequence number and, as JSON, the open session,
 * video, ad and screen, so that a session cut short by process death can be closed later.
 */
class VideoGalleryRepository(val prefs: SharedPreferences, val jsonParser: JsonCodec) {

    enum class StorageKey(val key: String) {
        Sequence("video-gallery-sequence"),
        Session("video-gallery-session"),
        Video("video-gallery-video"),
        Ad("video-gallery-ad"),
        Screen("video-gallery-screen"),
    }

    /** The stored value of [key], or null when none is stored or it no longer parses. */
    inline fun <reified T> read(key: StorageKey): T? {
        if (!prefs.contains(key.key)) return null
        if (key == StorageKey.Sequence) return prefs.getLong(key.key, 0L) as T
        val json = prefs.getString(key.key, null) ?: return null
        return try {
            jsonParser.fromJson(T::class.java, json)
        } catch (e: JsonCodec.CodecException) {
            null
        }
    }

    internal fun saveAd(ads: Ads) = save(StorageKey.Ad, Ads::class.java, ads)

    internal fun saveState(session: Session?, video: Video?, ads: Ads?, screen: Screen?) {
        save(StorageKey.Session, Session::class.java, session)
        save(StorageKey.Video, Video::class.java, video)
        save(StorageKey.Ad, Ads::class.java, ads)
        save(StorageKey.Screen, Screen::class.java, screen)
    }

    private fun <T> save(key: StorageKey, type: Class<T>, value: T?) {
        if (value != null) prefs.edit().putString(key.key, jsonParser.toJson(type, value)).apply()
    }
}

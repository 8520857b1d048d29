/*
 * Opens the private SharedPreferences file "FelisVideoGalleryCore" from the provider's current
 * Context on each get call.
 */
package app.videogallery4

import android.content.Context
import android.content.SharedPreferences
import mx.c_2

class SharedPreferencesProvider(
        private val contextProvider: VideoGalleryComponent.ContextProvider
) : c_2<SharedPreferences> {
    override fun get(): SharedPreferences =
            contextProvider.get().getSharedPreferences("FelisVideoGalleryCore", Context.MODE_PRIVATE)
}

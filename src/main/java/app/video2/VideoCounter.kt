/*
 * Counts videos in shared preferences. Each increment reads the stored count, 0 when it is
 * missing, writes the count plus one and returns that new value. For example, 4 stored gives 5.
 */
package app.video2

import android.content.SharedPreferences
import androidx.core.content.edit
import analytics.external.VideoCounter as VideoCounterApi
import dagger.Lazy

class VideoCounter(
    private val sharedPreferences: Lazy<SharedPreferences>,
) : VideoCounterApi {

    companion object {
        internal const val KEY = "videoCount"
    }

    override fun incrementVideoCount(): Int {
        val count = sharedPreferences.get().getInt(KEY, 0)

        sharedPreferences.get().edit {
            putInt(KEY, count + 1)
        }

        return count + 1
    }
}

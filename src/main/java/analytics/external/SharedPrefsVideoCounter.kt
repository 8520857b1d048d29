/*
 * Persists a video count in SharedPreferences under "videoCount", returning the new total on each
 * increment.
 */
package analytics.external

import android.content.SharedPreferences
import androidx.core.content.edit
import inject.Provider2

class SharedPrefsVideoCounter(val sharedPreferences: Provider2<SharedPreferences>) :
    VideoCounter {
    override fun incrementVideoCount(): Int {
        // A missing key reads as 0, so the first call stores and returns 1.
        val videoCount = sharedPreferences.get().getInt("videoCount", 0)
        sharedPreferences.get().edit {
            putInt("videoCount", videoCount + 1)
        }
        return videoCount + 1
    }
}

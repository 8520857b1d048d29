package videogallery.core

import android.os.Looper
import com.ixtenix.felis.MainActivity
import com.ixtenix.felis.idleUntil
import com.ixtenix.felis.videogallery.jw.ui.screen.cinema.CinemaFragment
import com.ixtenix.talkingtomtimerush.R
import org.robolectric.Shadows.shadowOf

/**
 * The engine enters the gallery for a cinema video and opens it, holding itself paused until the
 * gallery hands the video back; returns the cinema screen once it is the navigation's destination.
 */
internal fun MainActivity.openCinemaFromEngine(): CinemaFragment {
    onEnterVideoGallery("cinema")
    pauseEngine()
    openVideoGallery("o7internal://videogallery/jw/cinema/v1", "cinema")
    idleUntil { navigation.currentDestinationId == R.id.felis_navigation_jw_cinema }
    shadowOf(Looper.getMainLooper()).idle()
    return supportFragmentManager.fragments
        .flatMap { it.childFragmentManager.fragments + it }.filterIsInstance<CinemaFragment>().single()
}

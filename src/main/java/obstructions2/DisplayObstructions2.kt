package obstructions2

import android.app.Activity
import com.ixtenix.felis.core.config.domain.ObstructionArea
import app.orientation.ObstructionPosition as ScreenOrientationMode

interface DisplayObstructions2 {

    /**
     * The obstruction areas for this activity and orientation mode, or null when this source has none.
     */
    suspend fun getObstructionAreas(
        activity: Activity,
        screenOrientationMode: ScreenOrientationMode,
    ): List<ObstructionArea>?
}

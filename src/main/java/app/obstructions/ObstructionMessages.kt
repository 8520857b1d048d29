/*
 * Serializes detailed display obstructions into a JSON change message. Each obstruction rectangle
 * is converted from edges to position and size. The safe-area and corner offsets are copied
 * across, and the activity's current orientation kind is attached before JsonCodec encodes the
 * message.
 */
package app.obstructions

import android.app.Activity
import app.orientation.ActivityOrientationUtils
import app.net.JsonCodec
import com.ixtenix.felis.ui.obstructions.data.CornerOffsetsMessage
import com.ixtenix.felis.ui.obstructions.data.DisplayObstructionsInfoChangeMessage
import com.ixtenix.felis.ui.obstructions.data.ObstructionMessage
import com.ixtenix.felis.ui.obstructions.data.SafeAreaMessage
import obstructions2.DisplayObstructions

fun buildObstructionsJson(
    activity: Activity,
    jsonParser: JsonCodec,
    detailedObstructions: DisplayObstructions.DetailedObstructions
): String {
    val orientation = ActivityOrientationUtils.getCurrentOrientation(activity)
    val obstructionsMessageList = detailedObstructions.obstructionAreas.map {
        ObstructionMessage(
            x = it.left,
            y = it.top,
            width = it.right - it.left,
            height = it.bottom - it.top,
            transparent = it.transparent
        )
    }

    val safe = detailedObstructions.safeArea
    val messageType = DisplayObstructionsInfoChangeMessage::class.java
    val corner = detailedObstructions.cornerOffsets

    return jsonParser.toJson(
        messageType,
        DisplayObstructionsInfoChangeMessage(
            orientation = orientation.kind,
            obstructions = obstructionsMessageList,
            safeArea = SafeAreaMessage(
                safe.top,
                safe.bottom,
                safe.left,
                safe.right
            ),
            cornerOffsets = CornerOffsetsMessage(
                corner.top,
                corner.bottom,
                corner.left,
                corner.right
            )
        )
    )
}

/*
 * Selects media from VAST data: it finds the element nearest a target value, checks whether a
 * parsed config can be played, and tells whether a media file has any source.
 */
package vast.parsing

import display.Orientation
import xml.parse.MediaFile2

class MediaSelector(val orientation: Orientation, val width: Int = 0, val height: Int = 0) {
    
    companion object  {
        /**
         * Returns the element whose field value is nearest to target. A null or empty list gives
         * null, and a single element is returned without calling field. Only a strictly smaller
         * difference replaces the current pick, so ties keep the earlier element. With values 10,
         * 30, 22 and target 25, the differences are 15, 5 and 3, so 22 wins.
         */
        fun <T> findClosest (arr: List<T>?, field: (T) -> Int, target: Int) : T? {

            if(arr == null) {
                return null;
            }

            var result : T? = null;
            var iter : Iterator<T> = arr.iterator();
            var cur : T;
            var diff : Int;
            var diff2 : Int;

            if(iter.hasNext()) {
                result = iter.next();

                if (iter.hasNext()) {

                    diff = Math.abs(field.invoke(result) - target);

                    do {
                        cur = iter.next();
                        diff2 = Math.abs(field.invoke(cur) - target);

                        if (diff > diff2) {
                            diff = diff2;
                            result = cur;
                        }
                    } while (iter.hasNext());
                }
            }

            return result;
        }

        /**
         * Playable means all of these hold: a click-through URL is present; width and height are
         * neither null nor "0"; the MIME type is not application/javascript; the url is non-null.
         */
        fun isPlayable(config: VastMediaConfig?): Boolean {
            if(config == null) {
                return false;
            }

            config.impressionUrls.isEmpty()

            config.trackingEventMap.isEmpty()

            if(config.mediaClickThrough == null) {
                return false;
            }

            val c = config.mediaFile ?: return false;

            if((c.height ?: "0") == "0") {
                return false;
            }

            if((c.width ?: "0") == "0") {
                return false;
            }

            if(c.mimeType == "application/javascript") {
                return false;
            }

            return c.url != null;

        }

        /**
         * True when the primary or the fallback source is non-empty. A null file gives false.
         */
        fun hasSource(c: MediaFile2?) : Boolean {
            return !(c?.primarySource.isNullOrEmpty() && c?.fallbackSource.isNullOrEmpty());
        }

    }


}

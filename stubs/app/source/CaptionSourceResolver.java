// Stand-in for the player SDK's track source helper: tells where a track's URL points (a file
// cached on the device, an asset of the app, or anywhere else, loaded over the network) and keeps
// the context app/callbacks/WebVttCaptionController opens assets with.
package app.source;

import android.content.Context;

public class CaptionSourceResolver {
    public enum SourceType {
        EXTERNAL,
        CACHE,
        ASSET
    }

    public final Context context;

    public CaptionSourceResolver(Context context) {
        this.context = context;
    }

    public static SourceType getSourceType(String url) {
        if (url.startsWith("file://")) {
            return SourceType.CACHE;
        }
        if (url.startsWith("asset:///")) {
            return SourceType.ASSET;
        }
        return SourceType.EXTERNAL;
    }
}

package app.mraid;

import java.util.HashMap;
import java.util.Map;

public enum MraidCommand {
    OPEN("open"),
    CLOSE("close"),
    USE_CUSTOM_CLOSE("usecustomclose"),
    RESIZE("resize"),
    EXPAND("expand"),
    SET_ORIENTATION_PROPERTIES("setOrientationProperties"),
    PLAY_VIDEO("playVideo"),
    STORE_PICTURE("storePicture"),
    CREATE_CALENDAR_EVENT("createCalendarEvent"),
    UNSPECIFIED("");

    public static Map<String, MraidCommand> byName = new HashMap<>();
    public final String jsName;

    static {
        for (MraidCommand mraidCommand : values()) {
            byName.put(mraidCommand.jsName, mraidCommand);
        }
    }

    MraidCommand(String jsName) {
        this.jsName = jsName;
    }
}

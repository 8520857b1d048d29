package ads.bridge;

import java.util.HashMap;
import java.util.Map;

public enum JsCommand {

    PRELOAD_VIDEO("preloadVideo"),

    PLAY_VIDEO("playVideo"),

    SHOW_CLOSE_BUTTON("showCloseButton"),

    ENABLE_CLICK("enableClick"),

    UNDEFINED("undefined");

    /**
     * Filled at class load, keyed by stringValue; a name with no entry gives null, not UNDEFINED.
     */
    public static final Map<String, JsCommand> commandsByName = new HashMap<String, JsCommand>();

    static {
        for (JsCommand command : JsCommand.values()) {
            commandsByName.put(command.stringValue, command);
        }
    }

    public final String stringValue;

    JsCommand(String stringValue) {
        this.stringValue = stringValue;
    }
}

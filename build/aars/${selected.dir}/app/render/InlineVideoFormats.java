package app.render;

import intents.ActionType;

import java.util.EnumSet;

public class InlineVideoFormats {
    /**
     * The field is final, but the EnumSet itself stays mutable.
     */
    public static final EnumSet<ActionType> inlineVideoFormats = EnumSet.of(ActionType.INLINE_VIDEO);
}

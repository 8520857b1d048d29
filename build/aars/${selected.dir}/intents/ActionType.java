package intents;

/**
 * The declaration order fixes each constant's ordinal(), so reordering the constants changes those
 * values.
 */
public enum ActionType {
    TEL,
    SMS,
    CALENDAR,
    STORE_PICTURE,
    INLINE_VIDEO
}

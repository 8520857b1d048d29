package app.talbevio;

/**
 * How manual news picks its first creative: ROLL_RIGHT goes on after the last one shown, NONE
 * always starts at the first ready one.
 */
public enum CoroutineService {
    ROLL_RIGHT,
    NONE
}

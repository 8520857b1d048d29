package app.rtb;

import java.util.HashMap;

/**
 * Adds nothing to HashMap; the type only names this kind of map.
 */
public final class ExtraMapA extends HashMap<String, Object> {

}

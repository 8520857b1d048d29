package app.util2

fun <T> Map<String, T>.toStringMap(): Map<String, String> {
    // Keys are kept; a null value becomes the string "null".
    return mapValues { (_, v) -> v.toString() }
}

package textlayout

/**
 * One paragraph of laid-out text: its character range and its line range, both end-exclusive.
 */
class ParagraphSpan(
    val startIndex: Int,
    val endIndex: Int,
    val startLineIndex: Int,
    val endLineIndex: Int,
)

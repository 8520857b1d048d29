package app.autofill

import kotlin.jvm.JvmInline

@Suppress("MaxLineLength")
@JvmInline
internal value class ContentDataType(val dataType: Int) {

    /**
     * Constants are not in numeric order; Toggle is 2.
     */
    companion object {
        val None = ContentDataType(0)
        val IMAGE = ContentDataType(1)
        val List = ContentDataType(3)
        val Date = ContentDataType(4)
        val Toggle = ContentDataType(2)
    }

}

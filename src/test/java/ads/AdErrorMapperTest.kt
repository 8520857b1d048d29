package ads

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The GAM load errors the Adx listeners hand on, mapped to the mediation's load error categories. */
class AdErrorMapperTest {
    @Test
    fun loadErrorCodesMapToCategories() {
        val noFill = AdErrorMapper.toLoadError("3", "No fill.")
        assertEquals(7, noFill.code)
        assertEquals("3", noFill.debugMessage)
        assertEquals(listOf(2, 3, 4, 4, 7, 2, 2, 6, 9), listOf("0", "1", "2", "1000", "1001", "2001", "2003", "2009", "2005").map { AdErrorMapper.toLoadError(it, "").code })

        val noCode = AdErrorMapper.toLoadError(null, "gone")
        assertEquals(9, noCode.code)
        assertNull(noCode.debugMessage)
    }
}

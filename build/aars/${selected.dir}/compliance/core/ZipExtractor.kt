package compliance.core

import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipException

object ZipExtractor {

    fun resolveZipEntry(destDir: File, entry: ZipEntry): File {
        val name = entry.name

        val outputFile = File(destDir, name)
        val canonicalDestPath = destDir.canonicalPath
        val canonicalOutputPath = outputFile.canonicalPath

        // Canonical paths resolve ".." and symlinks, so "../x" fails. The added separator also
        // rejects siblings like "out2" for "out", and destDir itself.
        if (!canonicalOutputPath.startsWith(canonicalDestPath + File.separator)) {
            throw ZipException("Illegal name: $name")
        }

        return outputFile
    }

}

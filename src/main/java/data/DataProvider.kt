package data

import java.io.File

/**
 * Where the compliance module's data is kept (app/data/ComplianceModule): one text file a part of
 * it, by name, in [directory].
 */
class DataProvider(private val directory: File) {
    /** The text stored under [name]; null when there is none or it can't be read. */
    fun read(name: String): String? = runCatching { File(directory, name).readText() }.getOrNull()

    /** Replaces the text stored under [name]. */
    fun write(name: String, text: String) {
        directory.mkdirs()
        File(directory, name).writeText(text)
    }
}

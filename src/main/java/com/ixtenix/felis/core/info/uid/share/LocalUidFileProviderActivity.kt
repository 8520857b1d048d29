/*
 * On creation, looks for the ".uid" file in app-private storage and finishes at once with a result
 * for the caller. When the file exists and FileProvider yields a URI, the result intent carries
 * that URI, its MIME type and a read grant with RESULT_OK. Otherwise the intent's data is cleared
 * and RESULT_CANCELED is returned.
 */
package com.ixtenix.felis.core.info.uid.share

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.core.content.FileProvider
import app.init.LoggerHolder
import org.slf4j.Logger
import org.slf4j.MarkerFactory
import java.io.File

/**
 * An activity which serves to inform caller where is Uid file located
 * (at which URI, with which permissions...)
 */
class LocalUidFileProviderActivity : Activity() {
    private val logger: Logger = LoggerHolder.logger

    private fun setCanceledResult(intent: Intent) {
        logger.debug(MarkerFactory.getMarker("UID"), "Uid file not shared")
        intent.setDataAndType(null, "")
        setResult(RESULT_CANCELED, intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val result = Intent("$packageName.ACTION_RETURN_FILE")
        // The file sits in internal storage, so a caller reaches it through the content URI
        // granted below rather than by path.
        val file = File(filesDir, ".uid")
        if (!file.exists()) {
            logger.debug(MarkerFactory.getMarker("UID"), "Uid file does not exist")
            setCanceledResult(result)
            finish()
            return
        }
        // The authority has to match a FileProvider configured for this package, or getUriForFile
        // throws instead of returning.
        val uri = FileProvider.getUriForFile(this, "$packageName.o7uid.fileprovider", file)
        if (uri != null) {
            logger.debug(MarkerFactory.getMarker("UID"), "Uid file uri: ${uri.path}")
            result.setDataAndType(uri, contentResolver.getType(uri))
            result.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            setResult(RESULT_OK, result)
        } else setCanceledResult(result)
        finish()
    }
}

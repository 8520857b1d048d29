package appinfo

import android.content.Context
import com.google.firebase.FirebaseApp

/** The Firebase app that the push provider asks for its token, and its sender id. */
object AppInfo {
    /** The sender id of the started Firebase app; null while none is started. */
    fun getSenderId(context: Context): String? =
        FirebaseApp.getApps(context).firstOrNull()?.options?.gcmSenderId

    fun getFirebaseApp(): FirebaseApp = FirebaseApp.getInstance()
}

package app.splash2

import android.content.Context

/**
 * Returns a loader for the class loader of the Google Play services package,
 * or the failure when that package cannot be opened.
 */
internal fun gmsClassLoaderProvider(context: Context): () -> Result<ClassLoader?> = {
    runCatching {
        // Any exception, such as the package being absent, becomes a failed Result instead of
        // propagating.
        context.createPackageContext(
            "com.google.android.gms",
            Context.CONTEXT_INCLUDE_CODE or Context.CONTEXT_IGNORE_SECURITY
        )?.classLoader
    }
}

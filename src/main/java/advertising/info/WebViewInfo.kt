/*
 * Pairs a package name with its version name, imported as PackageVersion.
 */
package advertising.info

data class WebViewInfo(
    val packageName: String,
    val version: String,
)

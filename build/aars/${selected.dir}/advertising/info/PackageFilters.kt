package advertising.info

internal object PackageFilters {
    val defaultPackages = listOf("com.ixtenix", "com.hyperdotstudios", "com.playvalley")
    /**
     * "jinke" is matched as a substring, not as a package prefix.
     */
    val extendedPackages = defaultPackages + "jinke"
}

package app.compliance.di

/**
 * Holds the [ComplianceComponent] instance.
 */
object DependencyHolder {
    /**
     * Nullable property to hold an instance of ComplianceComponent.
     */
    var component: ComplianceComponent? = null
}

// Stand-in for the SuperAwesome SDK's managed ad screen (the SDK is not served by a registry): only
// the field the app's merged lambda class clears.
package tv.superawesome.sdk.publisher.managed

class SAManagedAdActivity {
    @JvmField
    var b: Any? = null
}

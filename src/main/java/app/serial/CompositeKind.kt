/*
 * Groups four singleton kinds for composite values under one sealed subtype of DescriptorKind.
 */
package app.serial

sealed class CompositeKind : DescriptorKind() {

    public object ClassKind : CompositeKind()

    public object ListKind : CompositeKind()

    public object MapKind : CompositeKind()

    public object ObjectKind : CompositeKind()

}

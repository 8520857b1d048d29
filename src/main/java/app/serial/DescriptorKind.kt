package app.serial

sealed class DescriptorKind {

    public object SealedPolymorphicKind : DescriptorKind()

    public object OpenPolymorphicKind : DescriptorKind()

    /**
     * The hash comes from toString, the class simple name, so it agrees with how a kind is
     * identified.
     */
    public override fun hashCode(): Int = toString().hashCode()

    // A kind is identified by the simple name of its class.
    public override fun toString(): String = this::class.simpleName!!
}

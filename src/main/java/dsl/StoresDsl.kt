package dsl

import java.util.Objects

/**
 * Only _create makes instances, so each one wraps a builder its caller supplies.
 */
class StoresDsl private constructor(
  private val `_builder`: Stores.Builder
) {
  public companion object {
    /**
     * PublishedApi lets public inline code reach this internal factory; JvmSynthetic hides it from
     * Java.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun _create(builder: Stores.Builder): StoresDsl = StoresDsl(builder)
  }

  @kotlin.jvm.JvmSynthetic
  @kotlin.PublishedApi
  internal fun _build(): Stores = _builder.build()

  /**
   * Adds the given values to the list.
   *
   * @param values the elements to be added to the list.
   */
  @kotlin.jvm.JvmName("addAllStores")
  public fun com.google.protobuf.kotlin.DslList<kotlin.String, StoresDsl.StoresProxy>.addAll(values: kotlin.collections.Iterable<kotlin.String>) {
    val builder = this@StoresDsl._builder
    // copyOnWrite must run before builder.instance is read, since it may swap in a new instance;
    // reading first would edit the old one.
    builder.copyOnWrite()
    val instance = builder.instance
    // The stored list may be immutable, such as the shared empty list that clear() assigns, so it
    // is made writable before any element is added.
    instance.ensureStoresIsMutable()
    // Null elements are rejected with an exception rather than stored.
    com.google.protobuf.AbstractMessageLite.addAll(values, instance.stores)
  }

  /**
   * Adds the given value to the list.
   *
   * @param value the element to be added to the list.
   */
  @kotlin.jvm.JvmName("addStores")
  public fun com.google.protobuf.kotlin.DslList<kotlin.String, StoresDsl.StoresProxy>.add(value: kotlin.String) {
    val builder = this@StoresDsl._builder
    builder.copyOnWrite()
    val instance = builder.instance
    // Null is rejected before the list is touched.
    Objects.requireNonNull(value)
    instance.ensureStoresIsMutable()
    instance.stores.add(value)
  }

  /**
   * Adds the given value to the list.
   *
   * @param value the element to be added to the list.
   */
  @kotlin.jvm.JvmSynthetic
  @kotlin.jvm.JvmName("plusAssignStores")
  public inline operator fun com.google.protobuf.kotlin.DslList<kotlin.String, StoresDsl.StoresProxy>.plusAssign(value: kotlin.String) {
    // Goes through add, so the same null check applies.
    add(value)
  }

  /**
   * Adds the given values to the list.
   *
   * @param values the elements to be added to the list.
   */
  @kotlin.jvm.JvmSynthetic
  @kotlin.jvm.JvmName("plusAssignAllStores")
  public inline operator fun com.google.protobuf.kotlin.DslList<kotlin.String, StoresDsl.StoresProxy>.plusAssign(values: kotlin.collections.Iterable<kotlin.String>) {
    addAll(values)
  }

  /**
   * An uninstantiable, behaviorless type to represent the field in
   * generics.
   */
  @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
  @com.google.protobuf.kotlin.ProtoDslMarker
  public class StoresProxy private constructor() : com.google.protobuf.kotlin.DslProxy()
  /**
   * Sets the value of the given index.
   *
   * @param index The index to set the value at.
   * @param value The value to set.
   */
  @kotlin.jvm.JvmName("setStores")
  public operator fun com.google.protobuf.kotlin.DslList<kotlin.String, StoresDsl.StoresProxy>.set(index: kotlin.Int, value: kotlin.String) {
    val builder = this@StoresDsl._builder
    builder.copyOnWrite()
    val instance = builder.instance
    Objects.requireNonNull(value)
    instance.ensureStoresIsMutable()
    /**
     * An index outside 0 until size throws; set never grows the list.
     */
    instance.stores.set(index, value)
  }

  /** Removes all elements from the stores list. */
  @kotlin.jvm.JvmName("clearStores")
  public fun com.google.protobuf.kotlin.DslList<kotlin.String, StoresDsl.StoresProxy>.clear() {
    val builder = this@StoresDsl._builder
    builder.copyOnWrite()
    val instance = builder.instance
    // Assigns the shared empty list instead of clearing in place, so later writes rely on
    // ensureStoresIsMutable.
    instance.stores = com.google.protobuf.GeneratedMessageLite.emptyProtobufList()
  }

}

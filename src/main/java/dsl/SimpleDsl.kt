/*
 * Wraps a User2.Builder from _create, and _build turns it into a User2.
 */
package dsl

class SimpleDsl private constructor(
  private val `_builder`: User2.Builder
) {
  /**
   * The constructor is private, so instances are made here.
   */
  public companion object {
    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun _create(builder: User2.Builder): SimpleDsl = SimpleDsl(builder)
  }

  @kotlin.jvm.JvmSynthetic
  @kotlin.PublishedApi
  internal fun _build(): User2 = _builder.build()

}

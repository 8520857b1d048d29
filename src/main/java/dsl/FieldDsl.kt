/*
 * Wraps a Field.Builder from _create, and _build turns it into a Field.
 */
package dsl

class FieldDsl private constructor(
  private val `_builder`: Field.Builder
) {
  public companion object {
    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun _create(builder: Field.Builder): FieldDsl = FieldDsl(builder)
  }

  /**
   * Builds from the builder's current state.
   */
  @kotlin.jvm.JvmSynthetic
  @kotlin.PublishedApi
  internal fun _build(): Field = _builder.build()

}

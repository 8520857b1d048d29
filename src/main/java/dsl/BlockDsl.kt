/*
 * Wraps a Block.Builder from _create, and _build turns it into a Block.
 */
package dsl

class BlockDsl private constructor(
  private val `_builder`: Block.Builder
) {
  public companion object {
    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun _create(builder: Block.Builder): BlockDsl = BlockDsl(builder)
  }

  /**
   * Builds from whatever the builder holds at the time of the call.
   */
  @kotlin.jvm.JvmSynthetic
  @kotlin.PublishedApi
  internal fun _build(): Block = _builder.build()

}

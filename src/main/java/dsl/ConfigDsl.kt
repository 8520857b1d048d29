/*
 * Wraps a Settings2.Builder from _create, and _build turns it into a Settings2.
 */
package dsl

class ConfigDsl private constructor(
  private val `_builder`: Settings2.Builder
) {
  public companion object {
    /**
     * Entry point for callers, since the constructor is private.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun _create(builder: Settings2.Builder): ConfigDsl = ConfigDsl(builder)
  }

  @kotlin.jvm.JvmSynthetic
  @kotlin.PublishedApi
  internal fun _build(): Settings2 = _builder.build()

}

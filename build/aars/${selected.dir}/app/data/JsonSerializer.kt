package app.data

import java.io.IOException
import java.lang.reflect.Type

interface JsonSerializer {

  /**
   * Use the Type variants for generic types, since a Class drops type arguments.
   */
  @Throws(IOException::class)
  fun <T> toJsonType(type: Type, value: T): String

  @Throws(IOException::class)
  fun <T> toJsonClass(clazz: Class<T>, value: T): String

  @Throws(IOException::class)
  fun <T> fromJsonClass(clazz: Class<T>, json: String): T

  @Throws(IOException::class)
  fun <T> fromJsonType(type: Type, json: String): T
}

package json

import com.squareup.moshi.Types
import java.lang.reflect.Type

/** Builds the generic types that JsonCodec.fromJsonType/toJsonType take (e.g. List<Product>). */
object JsonTypes {
    fun parameterizedType(rawType: Type, vararg typeArguments: Type): Type =
        Types.newParameterizedType(rawType, *typeArguments)
}
